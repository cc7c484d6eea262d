/*
 * Mutable record of one connection attempt's time, state, domain, port and remote IP that
 * serialises itself to a JSON object with short keys. The type only selects a switch branch; both
 * branches initialise and serialise identically.
 */
package app.stat.report;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {

    public long time;
    public int state;
    public String domain;
    public int port;
    public String remoteIp;
    public final int type;

    public ReportPayload(int type) {
        this.type = type;
        switch (type) {
            case 0:
                // Defaults are zero numbers and empty strings, so a fresh payload serialises every
                // key.
                time = 0;
                state = 0;
                domain = "";
                port = 0;
                remoteIp = "";
                return;
            default:
                time = 0;
                state = 0;
                domain = "";
                port = 0;
                remoteIp = "";
                return;
        }
    }

    /**
     * Writes tm, st, dm, pt, rip and ts; dm and rip are left out when set to null, and ts is the
     * current time in whole seconds, e.g. 1234567 ms becomes 1234. A JSONException returns
     * whatever keys were already added.
     */
    public JSONObject toJson() {
        switch (type) {
            case 0: {
                JSONObject json = new JSONObject();
                try {
                    json.put("tm", time);
                    json.put("st", state);
                    if (domain != null) {
                        json.put("dm", domain);
                    }
                    json.put("pt", port);
                    if (remoteIp != null) {
                        json.put("rip", remoteIp);
                    }
                    json.put("ts", System.currentTimeMillis() / 1000);
                    return json;
                } catch (JSONException e) {
                    return json;
                }
            }
            default: {
                JSONObject json = new JSONObject();
                try {
                    json.put("tm", time);
                    json.put("st", state);
                    if (domain != null) {
                        json.put("dm", domain);
                    }
                    json.put("pt", port);
                    if (remoteIp != null) {
                        json.put("rip", remoteIp);
                    }
                    json.put("ts", System.currentTimeMillis() / 1000);
                    return json;
                } catch (JSONException e) {
                    return json;
                }
            }
        }
    }
}
