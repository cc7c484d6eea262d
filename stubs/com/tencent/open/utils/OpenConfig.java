// Stand-in for the QQ open SDK's per-app remote config (not served by any registry): the switches
// kept for the app id; none is fetched, so a switch is off until something stores it.
package com.tencent.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class OpenConfig {
    public final SharedPreferences prefs;

    public OpenConfig(Context context, String appId) {
        prefs = context.getSharedPreferences("openConfig_" + appId, Context.MODE_PRIVATE);
    }

    public static OpenConfig getInstance(Context context, String appId) {
        return new OpenConfig(context, appId);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
