// Stand-in for Kongzue DialogV2 (com.kongzue.dialog, not served): a message with one button.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog extends BaseDialog {

    public static MessageDialog show(Context context, String title, String message) {
        return show(context, title, message, OK, null);
    }

    public static MessageDialog show(Context context, String title, String message, String buttonText,
                                     DialogInterface.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog();
        dialog.show(builder(context, title, message).setPositiveButton(buttonText, listener));
        return dialog;
    }
}
