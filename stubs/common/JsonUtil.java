// The device info code's name for app.stat.util.PermissionChecker (its JSON and permission helpers).
package common;

import app.stat.util.PermissionChecker;

import org.json.JSONObject;

public class JsonUtil extends PermissionChecker {

    public static void put(JSONObject json, String key, String value) {
        jsonPut(json, key, value);
    }
}
