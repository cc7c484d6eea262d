// Stand-in for Kongzue DialogV2 (com.kongzue.dialog, not served): a message with a text field.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;

public class InputDialog extends BaseDialog {

    public static InputDialog show(Context context, String title, String message,
                                   String okText, final InputDialogOkButtonClickListener okListener,
                                   String cancelText, DialogInterface.OnClickListener cancelListener) {
        final InputDialog dialog = new InputDialog();
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        dialog.show(builder(context, title, message)
                .setView(input)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (okListener != null) {
                            okListener.onClick(dialog.alertDialog, input.getText().toString());
                        }
                    }
                })
                .setNegativeButton(cancelText, cancelListener));
        return dialog;
    }
}
