/*
 * Network detector event that passes its own static SpecifiedReportInfo to the Event constructor,
 * so its key replaces the default "ky" when valid. It reports the app-wide StatConfig.appKey, read
 * under the StatConfig lock, as "actky". It uses session index 0 and a negative event index
 * instead of the shared counter.
 */
package stat.event;

import util.JsonUtil;

import android.content.Context;

import com.tencent.wxop.stat.event.EventType;

import org.json.JSONObject;

import app.stat.util.StatLogger;

import app.stat.report.SpecifiedReportInfo;
import com.tencent.stat.StatConfig;

public class NetworkDetectorEvent extends Event {

    public static final SpecifiedReportInfo detectorKey;

    static {
        detectorKey = new SpecifiedReportInfo();
        detectorKey.appKey = "<MTA_APP_KEY>";
    }

    public NetworkDetectorEvent(Context context) {
        super(context, 0, detectorKey);
    }

    @Override
    public EventType getEventType() {
        return EventType.NETWORK_DETECTOR;
    }

    @Override
    public boolean fillEventFields(JSONObject jsonObject) {
        StatLogger serviceConfig = StatConfig.logger;
        String activeKey;
        synchronized (StatConfig.class) {
            activeKey = StatConfig.appKey;
        }
        JsonUtil.putString(jsonObject, "actky", activeKey);

        return true;
    }
}
