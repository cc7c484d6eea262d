/*
 * Forwards a button click to a CommonDialog, picking the handler from a kind fixed at
 * construction: 0 goes to dispatchNoClick and 1 goes to dispatchYesClick.
 */
package com.vallanex.softdiary.view.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * Typed Object because the one-argument constructor stores a plain Dialog; only kinds 0 and 1
     * cast it to CommonDialog.
     */
    public final Object target;
    // 0、1：CommonDialog 的两个按钮；其他：LocDialog 的点击
    public final int kind;

    public DialogClickListener(Dialog dialog) {
        this.kind = 2;
        this.target = dialog;
    }

    public DialogClickListener(CommonDialog dialog, int kind) {
        this.kind = kind;
        this.target = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind){
            case 0:CommonDialog.dispatchNoClick((CommonDialog) this.target, view);
                break;
            case 1:CommonDialog.dispatchYesClick((CommonDialog) this.target, view);
                break;
        }
    }
}
