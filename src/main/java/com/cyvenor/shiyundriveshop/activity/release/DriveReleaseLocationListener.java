/*
 * Receives a location fix for the driver release screen. It shows the fix's address string in
 * locationText and stores the whole BDLocation in the activity's location field, replacing any
 * earlier fix.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import com.baidu.location.BDLocation;
import com.cyvenor.shiyundriveshop.LocationCallback;

class DriveReleaseLocationListener implements LocationCallback {

    final DriveReleaseActivity activity;

    DriveReleaseLocationListener(DriveReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(BDLocation location) {
        activity.locationText.setText(location.getAddrStr());
        activity.location =location;
    }
}
