/*
 * Receives the result of a diary delete request and hands it to PopHelper's local or remote
 * handler, chosen by type, together with the diary id, activity and popup kept from construction.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.widget.PopupWindow;

import com.vallanex.softdiary.common.model.Result;

public final class PopupCallback implements NetWorkHelper.ICallBack {

    public final int type;
    /**
     * Id of the diary to delete, passed through unchanged to the delete-result handlers.
     */
    public final Integer deleteId;
    public final Activity activity;
    public final PopupWindow popup;

    public PopupCallback(Integer position, Activity act, PopupWindow popup, int type) {
        this.type = type;
        this.deleteId = position;
        this.activity = act;
        this.popup = popup;
    }

    @Override
    public final void onCallBack(Result result) {
        // Type 0 selects the local handler; every other value, not only 1, selects the remote one.
        switch (this.type) {
            case 0:
                PopHelper.handleLocalDeleteResult(this.deleteId, this.activity, this.popup, result);
                break;
            default:
                PopHelper.handleRemoteDeleteResult(this.deleteId, this.activity, this.popup, result);
                break;
        }
    }
}
