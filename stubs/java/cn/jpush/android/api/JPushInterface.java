/*
 * Plain stand-in for the JPush push SDK (cn.jpush.android.api), written here from the app's
 * callers. There is no push server here: nothing is registered or received, and the
 * registration id is empty.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    /**
     * JPush reports activity sessions to its statistics here; this stub records nothing.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
