/*
 * Forwards a click to VIPHintDialog through its static dispatch methods. Kind 0 takes the no path,
 * and every other kind, including the 1 used for the yes button, takes the yes path.
 */
package com.vallanex.softdiary.view.dialog;

import android.view.View;

public final class VIPHintClickListener implements View.OnClickListener {

    public final VIPHintDialog target;
    public final int kind;

    public VIPHintClickListener(VIPHintDialog dialog, int kind) {
        this.kind = kind;
        this.target = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind){
            case 0:VIPHintDialog.dispatchNoClick(this.target, view);
                break;
            default: VIPHintDialog.dispatchYesClick(this.target, view);
        }
    }
}
