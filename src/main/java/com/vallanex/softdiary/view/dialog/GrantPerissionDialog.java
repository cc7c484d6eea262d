/*
 * Keeps the activity it was opened from, so the static grant handler can close the dialog and then
 * ask for permissions on that same activity.
 */
package com.vallanex.softdiary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.core.app.ActivityCompat;

import java.util.List;

/**
 * 动态申请权限对话框：授权按钮（ClickDispatcher2）申请列出的权限，结果回到 activity 的
 * onRequestPermissionsResult（请求码 1024，WelcomeAct 据此进入主界面）
 */
public class GrantPerissionDialog extends Dialog {
    public final Activity activity;

    public GrantPerissionDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static void onGrantClick(GrantPerissionDialog dialog, List permissions, View view) {
        dialog.dismiss();
        // The raw list is copied into a String array because requestPermissions takes String[], so
        // every element must be a string.
        ActivityCompat.requestPermissions(dialog.activity, (String[]) permissions.toArray(new String[0]), 1024);
    }
}
