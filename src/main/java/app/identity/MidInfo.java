/*
 * Holds one device identity record and serializes it to a JSON string with keys "ui", "mc", "mid"
 * and "ts", which is the format MidManager.loadMidInfo parses back.
 */
package app.identity;

import android.util.Log;

import app.stat.util.PermissionChecker;

import org.json.JSONException;
import org.json.JSONObject;

public final class MidInfo {
    public String userId = null;
    public String macAddress = null;
    /**
     * "0" is the mid an empty record carries when no storage yields a valid one.
     */
    public String midValue = "0";
    public long timestamp = 0;

    @Override
    public final String toString() {
        JSONObject jSONObject = new JSONObject();
        try {
            PermissionChecker.jsonPut(jSONObject, "ui", this.userId);
            PermissionChecker.jsonPut(jSONObject, "mc", this.macAddress);
            PermissionChecker.jsonPut(jSONObject, "mid", this.midValue);
            jSONObject.put("ts", this.timestamp);
        } catch (JSONException e) {
            Log.w("MID", e);
        }
        return jSONObject.toString();
    }
}
