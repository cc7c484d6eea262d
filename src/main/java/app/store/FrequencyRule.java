package app.store;

import device.info.CommonUtils;
import device.info.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyRule {

    public static Logger logger = CommonUtils.getLogger();

    public long timestamp = 0L;

    public int times = 1;

    public int frequency = 1024;

    public int days = 3;

    public FrequencyRule(String json) {
        if (!CommonUtils.isNotEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("")) {
                timestamp = jsonObject.getLong("");
            }
            if (!jsonObject.isNull("mfreq")) {
                frequency = jsonObject.getInt("mfreq");
            }
            if (!jsonObject.isNull("times")) {
                times = jsonObject.getInt("times");
            }
            if (!jsonObject.isNull("mdays")) {
                days = jsonObject.getInt("mdays");
            }
        } catch (JSONException e) {
            e.toString();
            Objects.requireNonNull(logger);
        }
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("", timestamp);
            jsonObject.put("times", times);
            jsonObject.put("mfreq", frequency);
            jsonObject.put("mdays", days);
        } catch (JSONException e) {
            e.toString();
            Objects.requireNonNull(logger);
        }
        return jsonObject.toString();
    }
}
