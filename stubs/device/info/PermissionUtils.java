// The MID SDK code's name for app.stat.util.PermissionChecker (its JSON and permission helpers).
package device.info;

import android.content.Context;

import app.stat.report.NetworkMonitor;
import app.stat.util.PermissionChecker;

import org.json.JSONObject;

public class PermissionUtils extends PermissionChecker {

    public static void putSafe(JSONObject json, String key, String value) {
        jsonPut(json, key, value);
    }

    public static boolean isNetworkEnabled(Context context) {
        return NetworkMonitor.getInstance(context).isNetworkAvailable1();
    }
}
