/*
 * Holds a custom event's id and its payload: either a key-value JSONObject or a JSONArray, which
 * CustomEvent sends in its place. Equality and hashing both use the toString text, which is the
 * id, a comma, then the array JSON and the key-value JSON. Two instances therefore match exactly
 * when those texts match.
 */
package stat.event;

import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义事件
 */
public class EventInfo {

    public String eventId;  // 自定义事件的ID
    // 自定义事件的其他参数，保存JSON 格式KV
    public JSONObject keyValues;
    // 非空时以数组格式上报，代替keyValues
    public JSONArray jsonArray;

    public EventInfo() {
        keyValues = null;
    }

    public EventInfo(String eventId, String[] argKeys, Properties info) {
        this.eventId = eventId;
        if (info != null) {
            // A null Properties gives an empty object rather than a null keyValues.
            keyValues = new JSONObject(info);
        } else {
            keyValues = new JSONObject();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        if (o instanceof EventInfo) {
            EventInfo et = (EventInfo) o;
            return toString().equals(et.toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(32);
        // A null eventId appends the text "null", so it still takes part in equality.
        buf.append(eventId);
        buf.append(",");
        if (jsonArray != null)
            buf.append(jsonArray.toString());
        if (keyValues != null)
            buf.append(keyValues.toString());

        return buf.toString();
    }

}
