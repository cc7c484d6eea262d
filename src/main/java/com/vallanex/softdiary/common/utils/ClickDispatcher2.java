/*
 * Routes clicks from popups and the permission dialog to their handlers: each constructor fixes a
 * type along with a target and payload, and onClick casts these back according to that type.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.vallanex.softdiary.view.dialog.GrantPerissionDialog;

import java.util.List;

public final class ClickDispatcher2 implements View.OnClickListener {
    // 所有点击事件统一入口，再分发

    public final int type;
    public final Object target;
    public final Object payload;

    // 弹窗点击
    public ClickDispatcher2(Activity act, PopupWindow popup, int type) {
        // Type must be 0 or 1 here; any other value reaches the default branch of onClick, which
        // casts the Activity to GrantPerissionDialog.
        this.type = type;
        this.target = act;
        this.payload = popup;
    }

    // 动态申请权限对话框点击
    public ClickDispatcher2(GrantPerissionDialog dialog, List apps) {
        this.type = 2;
        this.target = dialog;
        this.payload = apps;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                PopHelper.getInstance().closeDeletePop((Activity) target, (PopupWindow) payload, v);
                break;
            case 1:
                PopHelper.onStyleCancelClick((Activity) target, (PopupWindow) payload, v);
                break;
            default:
                GrantPerissionDialog.onGrantClick((GrantPerissionDialog) target, (List) payload, v);
        }
    }
}
