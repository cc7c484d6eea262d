/*
 * Builds a QqToken from the given string and wraps it in an AuthSession, then wires the stat SDK
 * into ReportBridge. It looks up StatConfig and StatService methods by reflection, stores them in
 * ReportBridge's static fields and configures reporting: no automatic exception capture, smart
 * reporting, a 1440-minute send period and the PERIOD strategy. It then starts the service under
 * the tag "Aqc" plus the app id. reportEnabled becomes true only if every step in the try block
 * succeeds.
 */
package app.auth;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.lang.reflect.Method;

import log.SdkLog;
import app.report.ReportBridge;
import app.stat.util.StatLogger;
import stat.SdkVersion;
import request.QqToken;

public class QqStatSetup {
    public QqToken config;

    public AuthSession helper;
    public QqStatSetup(String str, Context context) {
        SdkLog.log("openSDK_LOG.QQAuth", "new QQAuth() --start");
        this.config = new QqToken(str);
        this.helper = new AuthSession(this.config);
        // Tag passed to startStatService; for example, app id "123" gives "Aqc123".
        String appTag = "Aqc" + this.config.appId;
        try {
            // static read; the value is not used
            StatLogger settings = StatConfig.logger;
            // The class references are stored first because the getMethod calls below read them
            // back through ReportBridge.
            ReportBridge.statClass = StatConfig.class;
            ReportBridge.reporterClass = StatService.class;
            ReportBridge.reportEventMethod = StatService.class.getMethod("reportQQ", new Class[]{Context.class, String.class});
            ReportBridge.trackMethod = ReportBridge.reporterClass.getMethod("trackCustomEvent", new Class[]{Context.class, String.class, String[].class});
            // The result is discarded, so this lookup only makes setup stop with
            // NoSuchMethodException if commitEvents is absent.
            ReportBridge.reporterClass.getMethod("commitEvents", new Class[]{Context.class, int.class});
            ReportBridge.taEnableMethod = ReportBridge.statClass.getMethod("setEnableStatService", new Class[]{boolean.class});
            ReportBridge.syncTaEnable(context, this.config);
            // These are static methods, so Method.invoke ignores the target argument.
            ReportBridge.statClass.getMethod("setAutoExceptionCaught", new Class[]{boolean.class}).invoke(ReportBridge.statClass, new Object[]{Boolean.valueOf(false)});
            ReportBridge.statClass.getMethod("setEnableSmartReporting", new Class[]{boolean.class}).invoke(ReportBridge.statClass, new Object[]{Boolean.valueOf(true)});
            // 1440 minutes is one day.
            ReportBridge.statClass.getMethod("setSendPeriodMinutes", new Class[]{int.class}).invoke(ReportBridge.statClass, new Object[]{Integer.valueOf(1440)});
            StatReportStrategy statReportStrategy = StatReportStrategy.INSTANT;
            // get(null) reads the static PERIOD constant.
            ReportBridge.statClass.getMethod("setStatSendStrategy", new Class[]{StatReportStrategy.class}).invoke(ReportBridge.statClass, new Object[]{StatReportStrategy.class.getField("PERIOD").get(null)});
            Method startMethod = ReportBridge.reporterClass.getMethod("startStatService", new Class[]{Context.class, String.class, String.class});
            // static read; the value is not used
            String versionName = SdkVersion.name;
            startMethod.invoke(ReportBridge.reporterClass, new Object[]{context, appTag, SdkVersion.class.getField("VERSION").get(null)});
            // Set last, so any exception above leaves it unchanged while earlier assignments to
            // ReportBridge remain.
            ReportBridge.reportEnabled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkLog.log("openSDK_LOG.QQAuth", "new QQAuth() --end");
    }
}
