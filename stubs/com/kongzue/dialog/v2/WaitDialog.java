// Stand-in for Kongzue DialogV2 (com.kongzue.dialog, not served): a tip shown while waiting,
// closed with doDismiss() (the login screen's dialog).
package com.kongzue.dialog.v2;

import android.content.Context;

public class WaitDialog extends BaseDialog {

    public static WaitDialog show(Context context, String tip) {
        WaitDialog dialog = new WaitDialog();
        dialog.show(builder(context, null, tip).setCancelable(false));
        return dialog;
    }
}
