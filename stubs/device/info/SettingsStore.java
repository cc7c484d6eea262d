// Stand-in for the Tencent MID SDK's system settings store (not served by any registry):
// values kept in Settings.System, which every app on the device can read.
package device.info;

import android.content.Context;
import android.provider.Settings;

public class SettingsStore {
    public static SettingsStore instance;
    public final Context context;

    public SettingsStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        try {
            Settings.System.putString(context.getContentResolver(), key, value);
        } catch (Exception e) {
            LogHolder.instance.warn(e);
        }
    }

    public String get(String key) {
        return Settings.System.getString(context.getContentResolver(), key);
    }
}
