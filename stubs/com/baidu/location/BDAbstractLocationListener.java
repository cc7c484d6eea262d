// Stand-in for Baidu location (com.baidu.location, not served; positioning is not rebuilt).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
