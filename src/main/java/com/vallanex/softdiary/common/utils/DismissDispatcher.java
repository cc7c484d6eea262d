/*
 * Reacts to a PopupWindow closing. Type 0 delegates to PopHelper.dismissStylePop, and every other
 * type resets the activity's background alpha to fully opaque and then dismisses the popup itself.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.widget.PopupWindow;

public final class DismissDispatcher implements PopupWindow.OnDismissListener {
    // 弹窗关闭统一处理

    public final int type;
    public final Activity activity;
    public final PopupWindow popup;

    public DismissDispatcher(Activity act, PopupWindow popup, int type) {
        this.type = type;
        this.activity = act;
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        switch (this.type) {
            case 0:
                PopHelper.dismissStylePop(this.activity, this.popup);
                break;
            // Any type other than 0 takes this branch, not just 1.
            default:
                {
                    // 恢复背景透明度并关闭弹窗
                    UIUtils.backgroundAlpha(this.activity, 1.0F);
                    this.popup.dismiss();
                }
        }
    }
}
