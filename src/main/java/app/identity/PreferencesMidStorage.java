/*
 * Stores the encoded identity string in the app's default shared preferences under one fixed key.
 * That key is decoded by PermissionChecker.decodeString on every read and write. This back end
 * always reports itself persistent.
 */
package app.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.stat.util.PermissionChecker;

public final class PreferencesMidStorage extends MidStorage {

    @Override // app.identity.MidStorage
    public final boolean isPersistent() {
        return true;
    }

    public PreferencesMidStorage(Context context) {
        super(context);
    }

    @Override // app.identity.MidStorage
    public final String readMid() {
        // Locking on this instance keeps a read and a write on the same object from interleaving.
        synchronized (this) {
            Log.i("MID", "read mid from sharedPreferences");
            return PreferenceManager.getDefaultSharedPreferences(this.context).getString(PermissionChecker.decodeString("4kU71lN96TJUomD1vOU9lgj9Tw=="), null);
        }
    }

    @Override // app.identity.MidStorage
    public final void writeMid(String str) {
        synchronized (this) {
            Log.i("MID", "write mid to sharedPreferences");
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putString(PermissionChecker.decodeString("4kU71lN96TJUomD1vOU9lgj9Tw=="), str);
            // commit writes synchronously, so the value is saved before writeMid returns.
            edit.commit();
        }
    }
}
