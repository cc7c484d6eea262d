// Stand-in for Baidu Mobstat (com.baidu.mobstat, not served; statistics are not rebuilt): keeps
// the pages and events it is given in memory (getRecords) and in the log, reporting nowhere.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class StatService {

    private static final List<String> RECORDS = new ArrayList<>();

    private StatService() {
    }

    public static void onResume(Context context) {
        record("page start " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("page end " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
        record("event " + eventId + " label=" + label + " acc=" + acc + " " + attributes);
    }

    public static void setUserId(Context context, String userId) {
        record("user " + userId);
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
        record("authorized " + authorized);
    }

    public static void autoTrace(Context context) {
        record("auto trace");
    }

    /** What has been recorded so far, oldest first. */
    public static synchronized List<String> getRecords() {
        return Collections.unmodifiableList(new ArrayList<>(RECORDS));
    }

    private static synchronized void record(String entry) {
        RECORDS.add(entry);
        Log.d("StatService", entry);
    }
}
