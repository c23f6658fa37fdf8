/*
 * Plain stand-in for the Umeng update SDK (com.umeng.update), written here from the app's
 * callers. There is no update server here: a check finds no update and shows nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    /**
     * Empty body, so no check runs, unlike Umeng's agent, which queries its update server.
     */
    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
    }
}
