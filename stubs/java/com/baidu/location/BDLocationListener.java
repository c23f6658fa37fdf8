/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location), written here from the app's
 * callers: receives each fix of a LocationClient on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
