// Stand-in for Kongzue DialogV2 (com.kongzue.dialog, not served): the part its dialogs share,
// an android.app.AlertDialog that reports its dismissal.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.kongzue.dialog.listener.OnDismissListener;

public abstract class BaseDialog {

    static final String OK = "确定";
    static final String CANCEL = "取消";

    protected AlertDialog alertDialog;
    private OnDismissListener onDismissListener;

    /** Creates and shows the dialog that {@code builder} describes. */
    void show(AlertDialog.Builder builder) {
        alertDialog = builder.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        alertDialog.show();
    }

    static AlertDialog.Builder builder(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    public BaseDialog setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public void doDismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
