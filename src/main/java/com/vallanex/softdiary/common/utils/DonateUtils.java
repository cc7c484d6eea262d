/*
 * Counts app opens in SPUtils and, at exactly one count, offers a donation dialog that can open
 * the donation screen.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.kongzue.dialog.v2.SelectDialog;
import com.vallanex.softdiary.view.ui.my.act.DonateAct;

public class DonateUtils {
    /** 第几次打开应用时提示捐赠（只提示一次） */
    private static final int PROMPT_AT_OPEN = 3;

    public static void showDonateDialog(final Activity activity) {
        // The stored count goes up on every call and is saved before the check; with
        // PROMPT_AT_OPEN at 3, calls 1 and 2 return, call 3 shows the dialog, and every later call
        // returns again.
        int opens = SPUtils.getData("donate_open_times", 0) + 1;
        SPUtils.putData("donate_open_times", opens);
        if (opens != PROMPT_AT_OPEN) {
            return;
        }
        SelectDialog.show(activity, "支持一下", "如果日记对你有帮助，欢迎捐赠支持我们继续开发", "去捐赠",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, DonateAct.class));
                    }
                }, "下次再说", null);
    }
}
