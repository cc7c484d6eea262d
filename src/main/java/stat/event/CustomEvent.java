/*
 * Builds the JSON body of a custom event: the event id under "ei", a positive duration under "du",
 * and then either the attached JSONArray under "ar" or key-value pairs under "kv". When no array
 * is set, properties stored in EventPropertyStore under the same event id are merged into this
 * event's keyValues before it is written.
 */
package stat.event;

import android.content.Context;

import com.tencent.wxop.stat.event.EventType;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.stat.report.SpecifiedReportInfo;
import stat.EventPropertyStore;

/**
 * 自定义事件
 */
public class CustomEvent extends Event {

    // 自定义事件包含的字段
    public EventInfo eventInfo;
    // 自定义时长
    public long duration;

    public CustomEvent(Context ctx, int sessionId, String eventId, SpecifiedReportInfo cfg) {
        super(ctx, sessionId, cfg);
        this.eventInfo = new EventInfo();
        // -1 marks "no duration"; fillEventFields writes "du" only for values above zero, so 0 is
        // left out too.
        this.duration = -1;
        this.eventInfo.eventId = eventId;
    }

    @Override
    public EventType getEventType() {
        return EventType.CUSTOM;
    }

    @Override
    public boolean fillEventFields(JSONObject jsonObject) throws JSONException {
        jsonObject.put("ei", this.eventInfo.eventId);
        if (duration > 0) {
            jsonObject.put("du", duration);
        }
        JSONArray jsonArray = eventInfo.jsonArray;
        if (jsonArray == null) {
            String eventId = eventInfo.eventId;
            if (eventId != null) {
                // The cast requires eventProperties to be a ConcurrentHashMap; a
                // ClassCastException would reach fillCommonFields, which turns it into a dropped
                // event. Stored properties replace a null or empty keyValues, or else are put on
                // top of it, overwriting keys of the same name.
                Properties properties = (Properties) ((ConcurrentHashMap) EventPropertyStore.eventProperties).get(eventId);
                if (properties != null && properties.size() > 0) {
                    if (this.eventInfo.keyValues == null || this.eventInfo.keyValues.length() == 0) {
                        this.eventInfo.keyValues = new JSONObject(properties);
                    } else {
                        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                            try {
                                this.eventInfo.keyValues.put(entry.getKey().toString(), entry.getValue());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // keyValues can still be null here, for example with no stored properties after the
            // no-argument EventInfo constructor, in which case org.json's put leaves "kv" out.
            jsonObject.put("kv", this.eventInfo.keyValues);
        } else {
            jsonObject.put("ar", jsonArray);
        }
        return true;
    }

}
