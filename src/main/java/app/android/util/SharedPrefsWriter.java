/*
 * Writes every entry of a string map into a named private SharedPreferences file through one
 * editor, then commits synchronously.
 */
package app.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class SharedPrefsWriter {

    public static void putAllStrings(Context context, String prefsName, Map<String,String> map) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // If no editor is returned, nothing is written.
        if (edit != null) {
            for (String key : map.keySet()) {
                edit.putString(key, map.get(key));
            }
            edit.commit();
        }
    }
}
