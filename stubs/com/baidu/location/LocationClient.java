// Stand-in for Baidu location (com.baidu.location, not served; positioning is not rebuilt): after
// start() it delivers, on the main thread and every scan span until stop(), the position given by
// the system properties baidu.location.city, baidu.location.addr and baidu.location.describe;
// nothing (no fix) when city and address are both unset. Refuses to be created before the user
// agreed to the privacy terms (setAgreePrivacy(true)).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile boolean privacyAgreed;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            if (location != null) {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) throws Exception {
        if (!privacyAgreed) {
            throw new Exception("LocationClient: call setAgreePrivacy(true) after the user agreed to the privacy terms");
        }
    }

    public static void setAgreePrivacy(boolean agreed) {
        privacyAgreed = agreed;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private static BDLocation currentLocation() {
        String city = System.getProperty("baidu.location.city");
        String address = System.getProperty("baidu.location.addr");
        if (city == null && address == null) {
            return null;
        }
        return new BDLocation(city, address, System.getProperty("baidu.location.describe"));
    }
}
