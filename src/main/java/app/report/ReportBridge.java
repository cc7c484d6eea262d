/*
 * Sends an SDK-side event report through two paths. ReportClient is called directly. A second
 * reporting SDK is reached through reflection, using the static Class and Method fields, which
 * must be set before either method runs and are not set in this class. reportEvent pushes the
 * Common_ta_enable config value into that SDK through syncTaEnable before invoking its report
 * method, and only does so when reportEnabled is true.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import request.QqToken;

import com.tencent.open.utils.OpenConfig;

import java.lang.reflect.Method;

import tracking.ReportClient;

/**
 * 与外部SDK上报的接口
 */
public class ReportBridge {
    public static boolean reportEnabled;   // 外部sdk上报新接口
    public static Class<?> statClass;      // mta 类
    public static Class<?> reporterClass;  // mta上报
    public static Method trackMethod;      // 上报
    public static Method taEnableMethod;   // 能否上报
    public static Method reportEventMethod;// 新SDK上报

    public static void syncTaEnable(Context context, QqToken requestData) {

        try {
            // Method.invoke ignores the receiver for static methods. Any failure, including a null
            // Method field, is printed and swallowed, so the caller never sees it.
            if (OpenConfig.getInstance(context, requestData.appId).getBoolean("Common_ta_enable")) {
                taEnableMethod.invoke(statClass, true);
            } else {
                taEnableMethod.invoke(statClass, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportEvent(Context context, QqToken requestData) {
        if (!TextUtils.isEmpty(requestData.openId)) {
            ReportClient.getInstance(). sendEvent(requestData.openId, requestData.appId, "2",
                    "1", "11", "0", "0", "0");
        }
        if (reportEnabled) {
            syncTaEnable(context, requestData);
            // Only null is checked here, so an empty open id still reaches the SDK even
            // though the ReportClient call above skipped it.
            if (requestData.openId!=null){
                try {
                    reportEventMethod.invoke(reporterClass, context, requestData.openId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
