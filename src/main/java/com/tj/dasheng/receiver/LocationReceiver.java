/*
 * Keeps the latest usable location from Baidu location callbacks so other code can read it later
 * through the getters.
 */
package com.tj.dasheng.receiver;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.util.Logger;

/**
 * 继承BDAbstractLocationListener，异步获取定位结果
 */
public class LocationReceiver extends BDAbstractLocationListener {

    public double latitude;// 纬度
    public double longitude;// 经度
    public String address;

    /**
     * 接收异步返回的定位结果，参数是BDLocation类型参数
     */
    @Instrumented
    @Override
    public void onReceiveLocation(BDLocation location) {
        // Reports the callback to the GrowingIO agent before it is processed.
        VdsAgent.onReceiveLocation(this, location);
        int locType = location.getLocType();
        // Only successful fixes (GPS, network, offline, cache) update the fields; error results
        // keep the previous values, so before the first fix the getters return 0.0, 0.0 and null.
        if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            address = location.getAddrStr();
        }

        // Logged for every callback, including failed ones.
        Logger.logError("location==" + location.toString());

        // 获取纬度信息
        double latitude = location.getLatitude();
        // 获取经度信息
        double longitude = location.getLongitude();
        // 获取定位精度
        float radius = location.getRadius();
        // 获取经纬度坐标类型
        String coorType = location.getCoorType();
        // 获取定位类型、定位错误返回码
        int errorCode = location.getLocType();
    }


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
