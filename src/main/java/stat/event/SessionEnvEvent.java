/*
 * Session environment event that adds the user type, an optional config object and device
 * information from DeviceInfoCollector to the common fields, which leave out "av" and "ch" for
 * this type. It also flags "ncts" when the stored check time is more than a day away from now.
 */
package stat.event;

import app.stat.util.PreferenceStore;
import app.stat.util.DeviceInfoCollector;
import util.StatHelper;

import android.content.Context;

import com.tencent.wxop.stat.event.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import app.stat.report.SpecifiedReportInfo;

public class SessionEnvEvent extends Event {

    public DeviceInfoCollector sender;
    public JSONObject config = null;

    public SessionEnvEvent(Context context, int sessionId, JSONObject cfg, SpecifiedReportInfo appKey) {
        super(context, sessionId, appKey);
        sender = new DeviceInfoCollector(context);
        config = cfg;
    }

    @Override
    public EventType getEventType() {
        return EventType.SESSION_ENV;
    }

    @Override
    public boolean fillEventFields(JSONObject jsonObject) throws JSONException {
        if (userInfo != null) jsonObject.put("ut", userInfo.userType);
        if (config != null) jsonObject.put("cfg", config);

        // 距上次校准时间超过一天时请求校准
        if (StatHelper.checkTime < 0L) {
            StatHelper.checkTime = PreferenceStore.getLong(context, "mta.qq.com.checktime", 0L);
        }
        // 86400000 ms is 24 hours. Math.abs makes a stored time two days in the future set "ncts"
        // just like one two days in the past.
        if (Math.abs(System.currentTimeMillis() - StatHelper.checkTime) > 86400000L) {
            jsonObject.put("ncts", 1);
        }

        sender.fillInfo(jsonObject, null);
        return true;
    }

}
