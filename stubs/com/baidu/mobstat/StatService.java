// Stand-in for Baidu Mobstat (com.baidu.mobstat, not served; statistics are not rebuilt): records
// the pages and events it is given in the log, reporting nowhere.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class StatService {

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

    private static void record(String entry) {
        Log.d("StatService", entry);
    }
}
