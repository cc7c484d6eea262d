// Stand-in for the Tencent MTA SDK's StatConfig (not served by any registry): the stat settings
// that the bundled MTA code reads, with the setters that the QQ auth setup finds by reflection.
package com.tencent.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.identity.MidManager;
import app.stat.util.PreferenceStore;
import app.stat.util.StatLogger;

import org.json.JSONObject;

public class StatConfig {
    public static StatLogger logger = new StatLogger();
    public static boolean sendFlag = true;
    public static boolean autoExceptionCaught = true;
    public static boolean smartReporting = true;
    public static boolean reportWifiList = true;
    public static StatReportStrategy reportStrategy = StatReportStrategy.INSTANT;
    public static int reportInterval = 1440;
    public static String appKey;
    public static String defaultQq;
    public static String installChannel;
    public static String customUserId;
    public static JSONObject serverConfig;
    // Where events are posted. A name under the reserved .invalid domain never resolves: without a
    // proxy (http.proxyHost / http.proxyPort, or the APN's) sending fails.
    public static String reportUrl = "http://mta.invalid/mstat/report";

    public static void setEnableStatService(boolean enable) {
        sendFlag = enable;
    }

    public static void setAutoExceptionCaught(boolean enable) {
        autoExceptionCaught = enable;
    }

    public static void setEnableSmartReporting(boolean enable) {
        smartReporting = enable;
    }

    public static void setSendPeriodMinutes(int minutes) {
        reportInterval = minutes;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        reportStrategy = strategy;
    }

    public static String getCustomUserId(Context context) {
        return customUserId;
    }

    /** The install channel: the manifest meta-data "InstallChannel" of the SDK's context. */
    public static String getChannel() {
        Context context = stat.StatReporter.context;
        if (installChannel == null && context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                installChannel = info.metaData == null ? null : info.metaData.getString("InstallChannel");
            } catch (Exception e) {
                logger.warn(e);
            }
        }
        return installChannel;
    }

    public static String getMid(Context context) {
        return MidManager.getInstance(context).loadMidInfo().midValue;
    }

    /** Keeps the server's cfg for the next session env event, also across restarts. */
    public static void updateConfig(Context context, JSONObject cfg) {
        serverConfig = cfg;
        PreferenceStore.putString(context, "mta.cfg", cfg.toString());
    }
}
