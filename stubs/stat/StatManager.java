// Stand-in for the Tencent MTA SDK's store (not served by any registry): the user record and the
// database with the config table.
package stat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.stat.util.PermissionChecker;
import app.stat.util.PreferenceStore;
import app.stat.util.StatLogger;

import java.util.UUID;

import model.AccountInfo;

public class StatManager {
    public static StatLogger logger = new StatLogger();
    public static StatManager instance;
    public final SQLiteOpenHelper dbHelper;
    public AccountInfo userInfo;

    public StatManager(Context context) {
        dbHelper = new SQLiteOpenHelper(context, "tencent_analysis.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS config(type INTEGER PRIMARY KEY NOT NULL, content TEXT, md5sum TEXT, version INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized StatManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The user: the device id (else a stored random id) and the Wi-Fi MAC; type 0 on the first run. */
    public synchronized AccountInfo getUserInfo(Context context) {
        if (userInfo == null) {
            userInfo = new AccountInfo();
            String stored = PreferenceStore.getString(context, "mta.uid", null);
            userInfo.userType = stored == null ? 0 : 1;
            String deviceId = PermissionChecker.getDeviceId2(context);
            userInfo.userId = deviceId != null ? deviceId : stored != null ? stored : UUID.randomUUID().toString();
            if (stored == null) {
                PreferenceStore.putString(context, "mta.uid", userInfo.userId);
            }
            android.net.wifi.WifiInfo wifi = PermissionChecker.getWifiInfo(context);
            userInfo.machineCode = wifi == null ? null : wifi.getMacAddress();
        }
        return userInfo;
    }
}
