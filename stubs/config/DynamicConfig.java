// Stand-in for the Alipay SDK's dynamic config (not served by any registry): the settings the
// gateway hands out (TaskRunnable, CACHE_HITUP), kept in the app's default preferences.
package config;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsUtil;

public class DynamicConfig {
    public static final String PREF_KEY = "alipay_sdk_dynamic_config";

    public final Context context;
    public final JSONObject settings = new JSONObject();

    public DynamicConfig(Context context) {
        this.context = context;
    }

    /** Takes every setting of the gateway's JSON reply. */
    public static void update(DynamicConfig config, String json) throws JSONException {
        JSONObject reply = new JSONObject(json);
        for (Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
            String key = keys.next();
            config.settings.put(key, reply.get(key));
        }
    }

    public static void save(DynamicConfig config) {
        PrefsUtil.putString(config.context, PREF_KEY, config.settings.toString());
    }
}
