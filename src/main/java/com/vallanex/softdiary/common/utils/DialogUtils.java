/*
 * Builds loading, progress and text-input dialogs.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.view.dialog.CirclePressDialog;
import com.vallanex.softdiary.view.dialog.LoadDialog;

public class DialogUtils {

    /**
     * Receives the text typed into the input dialog when it is confirmed.
     */
    public interface IEnCall {
        void onYes(String text);
    }

    public static LoadDialog getLoadDigLo(Context context, String msg) {
        return new LoadDialog(context, msg);
    }

    public static CirclePressDialog getCirclePressDialog(Context context, String msg) {
        return new CirclePressDialog(context, msg);
    }

    /**
     * 显示输入对话框，确定后把输入的文字交给 call
     */
    public static Dialog getEditDialog(Context context, IEnCall call) {
        // The dialog is shown before it is returned, so callers get an open dialog they can still
        // dismiss.
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.choosepage_dialog);
        EditText edit = dialog.findViewById(R.id.choosepage_edittext);
        dialog.findViewById(R.id.choosepage_sure).setOnClickListener(new DialogClickDispatcher(call, edit, dialog));
        dialog.findViewById(R.id.choosepage_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and never calls the callback.
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static void onYesClicked(IEnCall call, EditText edit, Dialog dialog, View v) {
        // The text is read when the button is clicked, so an empty field passes "" rather than
        // null. The dialog closes after the callback returns.
        call.onYes(edit.getText().toString());
        dialog.dismiss();
    }
}
