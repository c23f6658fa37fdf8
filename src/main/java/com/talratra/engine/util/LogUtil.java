/*
 * Thin static wrappers over android.util.Log: print logs at info level, log at verbose, debug at
 * debug and error at error, all under TAG except the two-argument print.
 */
package com.talratra.engine.util;

import android.util.Log;

/**
 * android.util.Log under one tag. Messages may be null (callers pass e.getMessage()); null is
 * logged as the text "null", since Log itself throws on a null message.
 */
public class LogUtil {

    public static final String TAG = "engine";

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        // A caller's tag keeps its messages apart from the default "engine" ones in logcat
        // filters.
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
