// Stand-in for the Alipay SDK's statistic collector (not served by any registry): the entries that
// SdkUtils' log helpers record, made into one record for the statistic upload that
// SdkUtils.flushStatistics starts (TaskRunnable, STATISTICS).
package app.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticCollector {
    private final JSONArray entries = new JSONArray();

    public synchronized void record(String tag, String msg, String detail, String id) {
        entries.put(new JSONArray().put(tag).put(msg).put(detail).put(id));
    }

    public String formatThrowable(Throwable e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }

    /** The record sent to the gateway: the event flag and every entry so far, as JSON. */
    public synchronized String buildRecord(String eventFlag) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("flag", eventFlag);
        record.put("entries", entries);
        return new JSONObject(record).toString();
    }
}
