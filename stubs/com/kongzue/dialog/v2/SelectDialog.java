// Stand-in for Kongzue DialogV2 (com.kongzue.dialog, not served): a question with OK and cancel.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.content.DialogInterface;

public class SelectDialog extends BaseDialog {

    public static SelectDialog show(Context context, String title, String message,
                                    DialogInterface.OnClickListener okListener) {
        return show(context, title, message, OK, okListener, CANCEL, null);
    }

    public static SelectDialog show(Context context, String title, String message,
                                    String okText, DialogInterface.OnClickListener okListener,
                                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        SelectDialog dialog = new SelectDialog();
        dialog.show(builder(context, title, message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener));
        return dialog;
    }

    public SelectDialog setCanCancel(boolean canCancel) {
        alertDialog.setCancelable(canCancel);
        return this;
    }
}
