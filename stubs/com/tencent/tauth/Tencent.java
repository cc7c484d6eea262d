// Stand-in for the QQ open SDK (com.tencent.tauth, not served; QQ login is not rebuilt): login
// never completes - it reports an error when QQ is not installed, else that it was cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        final boolean qqInstalled = installed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (qqInstalled) {
                    listener.onCancel();
                } else {
                    listener.onError(new UiError(-1, "QQ not installed", "app " + appId + " cannot log in with QQ here"));
                }
            }
        });
        return 0;
    }
}
