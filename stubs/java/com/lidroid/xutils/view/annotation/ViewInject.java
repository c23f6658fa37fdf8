/*
 * Replacement for xUtils 2 (com.lidroid.xutils), written here from the app's callers: marks a
 * field that ViewUtils.inject sets to findViewById(value()).
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
