package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.widget.PopupWindow;

import com.vallanex.softdiary.common.model.Result;

public final class PopupCallback implements NetWorkHelper.ICallBack {

    public final int type;
    /**
     * Passed through unchanged to the delete-result handlers as the position argument.
     */
    public final Integer reversedPosition;
    public final Activity activity;
    public final PopupWindow popup;

    public PopupCallback(Integer position, Activity act, PopupWindow popup, int type) {
        this.type = type;
        this.reversedPosition = position;
        this.activity = act;
        this.popup = popup;
    }

    @Override
    public final void onCallBack(Result result) {
        // Type 0 handles a local delete result; any other value is treated as a remote delete.
        switch (this.type) {
            case 0:
                PopHelper.handleLocalDeleteResult(this.reversedPosition, this.activity, this.popup, result);
                break;
            default:
                PopHelper.handleRemoteDeleteResult(this.reversedPosition, this.activity, this.popup, result);
                break;
        }
    }
}
