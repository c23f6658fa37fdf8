/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), written here from the app's callers.
 * There is no map renderer here: initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
