// Stand-in for Kongzue DialogV2 (com.kongzue.dialog, not served): OK button of InputDialog.
package com.kongzue.dialog.listener;

import android.app.Dialog;

public interface InputDialogOkButtonClickListener {
    void onClick(Dialog dialog, String inputText);
}
