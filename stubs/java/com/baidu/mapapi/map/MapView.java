/*
 * Plain stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map), written here from the
 * app's callers. There is no map renderer here: the lifecycle calls do nothing.
 */
package com.baidu.mapapi.map;

/**
 * A plain object here; Baidu's MapView is a ViewGroup placed in layouts.
 */
public class MapView {

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
