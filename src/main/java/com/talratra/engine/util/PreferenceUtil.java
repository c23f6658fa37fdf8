/*
 * Stores and reads app-wide values in the private preference file "share_data" through the
 * application context, so every caller shares one store. putValue picks the storage type from the
 * value's runtime class, getValue picks it from the default's class, and writes go through
 * EditorApplier.
 */
package com.talratra.engine.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talratra.engine.EngineApplication;

/**
 * SharePreference 工具
 */
public class PreferenceUtil {
    /**
     * All methods here use this file name; changing it loses access to values already saved under
     * the old one.
     */
    public static final String SHARE_NAME = "share_data";

    /**
     * 清除所有的Preference占用的数据
     */
    public static void clearPreferences() {
        // Removes every key in this file only.
        SharedPreferences.Editor prefsPrivateEditor =  EngineApplication.getAppContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit();
        prefsPrivateEditor.clear();
        EditorApplier.applyEditor(prefsPrivateEditor);
    }

    /**
     * 通过key 保存值到设备当中
     * 
     * @param key
     *            Preference的key
     * @param value
     *            保存的值
     */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor prefsPrivateEditor = EngineApplication.getAppContext()
                .getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit();
        // putValue("n", 5) stores an int and 5L stores a long. A Double such as 1.5 falls to the
        // last branch and is stored as the string "1.5". The value must not be null, because that
        // branch calls toString().
        if (value instanceof String) {
            prefsPrivateEditor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            prefsPrivateEditor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            prefsPrivateEditor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            prefsPrivateEditor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            prefsPrivateEditor.putLong(key, (Long) value);
        } else {
            prefsPrivateEditor.putString(key, value.toString());
        }
        EditorApplier.applyEditor(prefsPrivateEditor);
    }

    /**
     * True whatever type the value was stored as.
     */
    public static boolean containsKey(String key) {
    	SharedPreferences sharePreference = EngineApplication.getAppContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    	return sharePreference.contains(key);
    }
    /**
     * 通过Preference的key取得保存在该key所对应的值
     * 
     * @param key
     *            Preference的key
     * @param def
     *            Preference的值的属性
     * @return 此key所对应的Preference的值
     */
    public static Object getValue(String key, Object def) {
        // The default's class must match the type that was stored, because SharedPreferences
        // getters throw ClassCastException on a mismatch. For example, a value saved with
        // putValue("n", 5) must be read with an Integer default.
        SharedPreferences sharePreference = EngineApplication.getAppContext()
                .getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        if (def instanceof String) {
            return sharePreference.getString(key, (String) def);
        } else if (def instanceof Integer) {
            return sharePreference.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sharePreference.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            return sharePreference.getFloat(key, (Float) def);
        } else if (def instanceof Long) {
            return sharePreference.getLong(key, (Long) def);
        } else {
            // Any other default type, including null, returns null without reading.
            return null;
        }
    }
}
