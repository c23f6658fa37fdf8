/*
 * Callback a screen sets on the application to receive each location fix.
 */
package com.cyvenor.shiyundriveshop;

import com.baidu.location.BDLocation;

public interface LocationCallback {
    void onLocation(BDLocation location);
}
