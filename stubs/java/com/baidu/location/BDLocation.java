/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location), written here from the app's
 * callers: one fix, built by LocationClient from an android.location.Location.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final Location location;
    private final String addrStr;

    BDLocation(Location location, String addrStr) {
        this.location = location;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        // This stub only ever gives the two success types; Baidu's client also hands over failure
        // types when it could not locate.
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation
                : TypeNetWorkLocation;
    }

    /** The fix time as "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public int getSatelliteNumber() {
        return location.getExtras() != null ? location.getExtras().getInt("satellites") : 0;
    }

    public float getDirection() {
        return location.getBearing();
    }

    /** The mobile operator; not known to the stand-in, so 0 (unknown). */
    public int getOperators() {
        return 0;
    }

    /** The address from android.location.Geocoder, or null when it gave none. */
    public String getAddrStr() {
        return addrStr;
    }
}
