/*
 * Replacement for xUtils 2 (com.lidroid.xutils), written here from the app's callers: marks a
 * method taking a View that ViewUtils.inject binds as the click handler of each listed view id.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
