/*
 * Thin Android helpers: a MIUI check delegated to DeviceUtils, and a jump to this app's
 * notification settings page.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import app.device.DeviceUtils;

public class OSUtils {
    public static boolean isMiui() {
        return DeviceUtils.isMiui();
    }

    /** 打开本应用的通知设置页 */
    public static void openPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The settings screen reads the package name from EXTRA_APP_PACKAGE to know which app's
        // page to show.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
