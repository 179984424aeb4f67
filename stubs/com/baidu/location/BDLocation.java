// Stand-in for Baidu location's BDLocation (BaiduMapSDK_Location). Plain: a location fix as values,
// set by whoever hands it to a listener.
package com.baidu.location;

/**
 * A plain value holder; unlike the library's BDLocation, it has no setRadius or setCoorType, so
 * getRadius always gives 0 and getCoorType null.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    private String addrStr;
    private float radius;
    private String coorType;
    private int locType;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return locType;
    }

    @Override
    public String toString() {
        return "BDLocation{latitude=" + latitude + ", longitude=" + longitude + ", addr=" + addrStr
                + ", radius=" + radius + ", coorType=" + coorType + ", locType=" + locType + "}";
    }
}
