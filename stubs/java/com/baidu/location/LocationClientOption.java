/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location), written here from the app's
 * callers: the options of a LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    /**
     * LocationClient never reads the mode and always asks both GPS and network; in Baidu's SDK the
     * mode picks which sources are used.
     */
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    /** Kept as asked; the stand-in hands on the host's own (WGS84) coordinates. */
    String coorType;
    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Interval between fixes in milliseconds. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
