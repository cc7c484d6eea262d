// Stand-in for Baidu location (com.baidu.location, not served; positioning is not rebuilt): one
// located position as address text.
package com.baidu.location;

public class BDLocation {

    private final String city;
    private final String addrStr;
    private final String locationDescribe;

    BDLocation(String city, String addrStr, String locationDescribe) {
        this.city = city;
        this.addrStr = addrStr;
        this.locationDescribe = locationDescribe;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
