// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served; payment is not rebuilt):
// every payment answers "not paid" (resultStatus 6001, cancelled). Only a test may set another
// answer, with setResultStatusForTests.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String NOT_PAID = "6001";
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus later payments answer; null restores "not paid". */
    public static void setResultStatusForTests(String resultStatus) {
        testResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = testResultStatus != null ? testResultStatus : NOT_PAID;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", NOT_PAID.equals(status) ? "支付未完成：此版本不连接支付宝" : "");
        return result;
    }
}
