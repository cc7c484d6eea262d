/*
 * Routes a click on a DialogDefaultSyn button to that dialog. Kind 0 calls dispatchNoClick, and
 * every other kind value, such as 1, calls dispatchYesClick.
 */
package com.vallanex.softdiary.view.dialog;

import android.view.View;

public final class DefaultSynClickListener implements View.OnClickListener {

    public final DialogDefaultSyn target;
    public final int kind;

    public DefaultSynClickListener(DialogDefaultSyn dialog, int kind) {
        this.kind = kind;
        this.target = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is special, so a negative or large kind still takes the yes path.
        switch (this.kind){
            case 0:DialogDefaultSyn.dispatchNoClick(this.target, view);
                break;
            default: DialogDefaultSyn.dispatchYesClick(this.target, view);
        }
    }
}
