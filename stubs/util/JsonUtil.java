// The bundled MTA code's name for app.stat.util.PermissionChecker (its JSON and permission helpers).
package util;

import app.stat.util.PermissionChecker;

import org.json.JSONObject;

public class JsonUtil extends PermissionChecker {

    public static void putString(JSONObject json, String key, String value) {
        jsonPut(json, key, value);
    }
}
