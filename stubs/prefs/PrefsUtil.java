// Stand-in for the Alipay SDK's preference helper (not served by any registry): strings in the
// app's default preferences, where TaskRunnable also removes them.
package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefsUtil {

    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
