/*
 * Carries the state that a delete popup or an input dialog needs, and on click forwards it to
 * PopHelper or DialogUtils. The type picks the handler, and the three Object fields are cast back
 * to that handler's parameter types.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

public final class DialogClickDispatcher implements View.OnClickListener {
    // 所有点击事件统一入口，再分发

    public final int type;
    public final Object target;
    public final Object payload;
    public final Object extra;

    // 删除相关弹窗点击
    public DialogClickDispatcher(Integer position, Activity act, PopupWindow popup, int type) {
        // Only 0 and 1 are meaningful here: 0 calls mdeleteDiary and 1 calls deleteDiary, while
        // any other value would be handled as the input-dialog case.
        this.type = type;
        this.target = position;
        this.payload = act;
        this.extra = popup;
    }

    // 输入对话框确认点击
    public DialogClickDispatcher(DialogUtils.IEnCall clk, EditText edit, Dialog dialog) {
        this.type = 2;
        this.target = clk;
        this.payload = edit;
        this.extra = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                PopHelper.getInstance().mdeleteDiary((Integer) target, (Activity) payload, (PopupWindow) extra, v);
                break;
            case 1:
                PopHelper.getInstance().deleteDiary((Integer) target, (Activity) payload, (PopupWindow) extra, v);
                break;
            default:
                DialogUtils.onYesClicked((DialogUtils.IEnCall) target, (EditText) payload, (Dialog) extra, v);
                break;
        }
    }
}
