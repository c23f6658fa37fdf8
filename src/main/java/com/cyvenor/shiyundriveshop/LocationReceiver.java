package com.cyvenor.shiyundriveshop;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talratra.engine.util.PreferenceUtil;

/**
 * Forwards each fix to the current callback and keeps only the first GPS or network fix.
 */
public class LocationReceiver implements BDLocationListener {
    final ShopDriviApp app;

    public LocationReceiver(ShopDriviApp app) {
        this.app = app;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The callback is optional, and fixes keep arriving while no screen listens.
        if (app.locationCallback != null) {
            app.locationCallback.onLocation(location);
        }
        // Only the first GPS or network fix of the process is stored, in lastLocation and in
        // preferences; a failed fix is not. Later fixes never replace it. A null address is saved
        // as empty text.
        if (app.lastLocation == null && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
            app.lastLocation = location;
            PreferenceUtil.putValue("ADDRESS", location.getAddrStr() == null ? "" : location.getAddrStr());
            PreferenceUtil.putValue("LAT", "" + location.getLatitude());
            PreferenceUtil.putValue("LON", "" + location.getLongitude());
        }
        StringBuffer buffer = new StringBuffer(256);
        buffer.append("time : ");
        buffer.append(location.getTime());
        buffer.append("\nerror code : ");
        buffer.append(location.getLocType());
        buffer.append("\nlatitude : ");
        buffer.append(location.getLatitude());
        buffer.append("\nlontitude : ");
        buffer.append(location.getLongitude());
        buffer.append("\nradius : ");
        buffer.append(location.getRadius());
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
// GPS定位结果
            buffer.append("\nspeed : ");
            buffer.append(location.getSpeed());
            buffer.append("\nsatellite : ");
            buffer.append(location.getSatelliteNumber());
            buffer.append("\ndirection : ");
            buffer.append("\naddr : ").append(location.getAddrStr())
                    .append(location.getDirection());
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
// 网络定位结果

            buffer.append("\naddr : ").append(location.getAddrStr());
            buffer.append("\noperationers : ");
            buffer.append(location.getOperators());
        }
    }
}
