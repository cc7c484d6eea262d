// Stand-in for Kongzue DialogV2 (com.kongzue.dialog, not served): dismiss callback of its dialogs.
package com.kongzue.dialog.listener;

public interface OnDismissListener {
    void onDismiss();
}
