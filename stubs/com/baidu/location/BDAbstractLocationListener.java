// Stand-in for Baidu location's BDAbstractLocationListener (BaiduMapSDK_Location). Plain: no location
// client exists here, so nothing calls it.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
