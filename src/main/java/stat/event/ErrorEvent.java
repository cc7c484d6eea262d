/*
 * Turns a Throwable into an error event. The constructor prints its stack trace into a string and
 * keeps the error code, and fillEventFields writes them as "er" and "ea". For codes 2 and 3 it
 * also adds device details through DeviceInfoCollector, passing the thread given to the
 * constructor that takes one, or null otherwise.
 */
package stat.event;

import app.stat.util.DeviceInfoCollector;
import util.JsonUtil;

import android.content.Context;

import com.tencent.wxop.stat.event.EventType;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

import app.stat.report.SpecifiedReportInfo;

@SuppressWarnings("unused")
public class ErrorEvent extends Event {

    public String stackTrace;
    public int errorType;
    /**
     * Remains null when the constructor without a Thread argument is used.
     */
    public Thread thread = null;

    public ErrorEvent(Context context, int sessionId, int errorCode, Throwable t, Thread th, SpecifiedReportInfo appKeyInfo) {
        super(context, sessionId, null);
        recordError(errorCode, t);
        this.thread = th;
    }

    public ErrorEvent(Context context, int sessionId, int errorCode, Throwable t, SpecifiedReportInfo appKeyInfo) {
        super(context, sessionId, appKeyInfo);
        recordError(errorCode, t);
    }

    @Override
    public EventType getEventType() {
        return EventType.ERROR;
    }

    public final void recordError(int errorCode, Throwable t) {
        // A null Throwable leaves stackTrace null and errorType at its default 0, so such an event
        // reports "ea" as 0 with no device details.
        if (null == t) {
            return;
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);

        stackTrace = sw.toString();
        errorType = errorCode;
        pw.close();
    }

    @Override
    public boolean fillEventFields(JSONObject jsonObject) throws JSONException {
        JsonUtil.putString(jsonObject, "er", stackTrace);
        jsonObject.put("ea", errorType);
        if (errorType == 2 || errorType == 3) {
            DeviceInfoCollector collector = new DeviceInfoCollector(context);
            collector.fillInfo(jsonObject, thread);
        }
        return true;
    }

}
