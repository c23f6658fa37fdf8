/*
 * Receives location fixes for ShopMenageActivity. It shows the first fix's address in the shop
 * address field and saves the address, latitude and longitude to preferences under ADDRESS, LAT
 * and LON.
 */
package com.cyvenor.shiyundriveshop.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talratra.engine.util.PreferenceUtil;

public class ShopMenageLocationListener implements BDLocationListener {
    final ShopMenageActivity activity;

    public ShopMenageLocationListener(ShopMenageActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the first fix is used. Once currentLocation is set, the next callback stops the screen's
     * own location client.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (activity.currentLocation != null) {
            activity.locationClient.stop();
            return;
        }
        activity.currentLocation = location;
        activity.hideLoading();
        activity.shopAddressText.setText(location.getAddrStr());
        // A null address is stored as an empty string, while the text field gets the raw value.
        PreferenceUtil.putValue("ADDRESS", location.getAddrStr() == null ? "" : location.getAddrStr());
        // Coordinates are stored as strings made by concatenation, so a latitude of 31.2 is saved
        // as "31.2".
        PreferenceUtil.putValue("LAT", "" + location.getLatitude());
        PreferenceUtil.putValue("LON", "" + location.getLongitude());
    }
}
