/*
 * Lazily created, process-wide holder of the crash listeners that CrashHandler walks during a
 * crash. getInstance uses double-checked locking on a volatile field, so only one hub is built
 * even when threads race. Building the hub also seeds the reporter's shared context if none is set
 * yet.
 */
package app.stat.report;

import android.content.Context;

import stat.StatReporter;

import java.util.ArrayList;
import java.util.List;

public class CrashListenerHub {
    public static volatile CrashListenerHub instance;
    public List<CrashListener> listeners = null;

    public static CrashListenerHub getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashListenerHub.class) {
                if (instance == null) {
                    instance = new CrashListenerHub(context);
                }
            }
        }
        return instance;
    }

    public CrashListenerHub(Context context) {
        if (!(context == null || context.getApplicationContext() == null)) {
            context.getApplicationContext();
        }
        // Seeds StatReporter.context with this context only when none is set yet, preferring the application
        // context.
        if (StatReporter.getContext(null) == null && context != null) {
            if (context.getApplicationContext() != null) {
                StatReporter.context = context.getApplicationContext();
            } else {
                StatReporter.context = context;
            }
        }
        // Starts empty; listeners added to this list are called in list order during a crash.
        this.listeners = new ArrayList<>(1);
    }
}
