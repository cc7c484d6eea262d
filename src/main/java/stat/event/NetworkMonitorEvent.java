/*
 * Network monitor event that reports the SIM operator as "op", the APN name from NetworkMonitor as
 * "cn", and simProvider as "sp". The operator is cached in a static field shared by all instances,
 * while the APN name is read fresh for each event.
 */
package stat.event;

import util.JsonUtil;
import util.StatHelper;

import android.content.Context;

import com.tencent.wxop.stat.event.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import app.stat.report.SpecifiedReportInfo;
import app.stat.report.NetworkMonitor;

public class NetworkMonitorEvent extends Event {

    public static String operator;
    public String carrierName = null;
    public String simProvider = null;

    public NetworkMonitorEvent(Context context, int sessionId, SpecifiedReportInfo cfg) {
        super(context, sessionId, cfg);
        carrierName = NetworkMonitor.getInstance(context).apnName;
        // Once a non-null operator is cached, later constructors skip the lookup; a null result is
        // retried by the next instance.
        if (operator == null) {
            operator = StatHelper.getSimOperator(context);
        }
    }

    @Override
    public EventType getEventType() {
        return EventType.NETWORK_MONITOR;
    }

    @Override
    public boolean fillEventFields(JSONObject jsonObject) throws JSONException {
        JsonUtil.putString(jsonObject, "op", operator);
        JsonUtil.putString(jsonObject, "cn", carrierName);
        jsonObject.put("sp", simProvider);
        return true;
    }
}
