/*
 * Saves SharedPreferences edits with apply() when the Editor class has it, and with commit() when
 * it does not. The method is looked up once by reflection when the class loads.
 */
package com.talratra.engine.util;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 提交 磁盘
 */
class EditorApplier {

    /**
     * Null when the platform's Editor has no apply method.
     */
    private static final Method applyMethod = findApplyMethod();

    private static Method findApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        try {
            if (null != applyMethod) {
                applyMethod.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        // Reached when apply is missing or invoking it threw. commit writes to disk before
        // returning.
        editor.commit();
    }

}
