/*
 * A thin wrapper over the app's default SharedPreferences. getPrefs opens them once and caches
 * them in a static under a lock. Each accessor maps the caller's key through StatUtils.prefKey, so
 * reads and writes must pass the same key to reach the same entry. Writes use commit, which writes
 * to disk synchronously on the calling thread.
 */
package app.stat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.stat.StatConfig;

public class PreferenceStore {
    public static SharedPreferences prefs = null;

    /**
     * Synchronized so that concurrent first calls open the preferences only once. If opening
     * throws, null is returned and the next call tries again.
     */
    public static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            try {
                // Touches StatConfig before the preferences are opened.
                StatLogger logger = StatConfig.logger;
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return prefs;
    }

    public static void putLong(Context context, String key, long value) {
        // key + "" turns a null key into the text "null" before prefKey sees it.
        String name = StatUtils.prefKey(context, key + "");
        SharedPreferences pref = getPrefs(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        String name = StatUtils.prefKey(context, key + "");
        SharedPreferences pref = getPrefs(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        String name = StatUtils.prefKey(context, key + "");
        SharedPreferences pref = getPrefs(context);
        return pref.getInt(name, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        String name = StatUtils.prefKey(context, key + "");
        SharedPreferences pref = getPrefs(context);
        return pref.getLong(name, defValue);
    }

    public static boolean contains(Context context, String key) {
        String name = StatUtils.prefKey(context, key + "");
        SharedPreferences pref = getPrefs(context);
        return pref.contains(name);
    }

    public static void putString(Context context, String key, String value) {
        String name = StatUtils.prefKey(context, key + "");
        SharedPreferences pref = getPrefs(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public static String getString(Context context, String key, String defValue) {
        String name = StatUtils.prefKey(context, key + "");
        SharedPreferences pref = getPrefs(context);
        return pref.getString(name, defValue);
    }
}
