/*
 * Routes each tappable row of the My screen by an action index fixed at construction. Login-gated
 * rows check the stored login state, and the premium row shows a loading dialog while PayHelper
 * checks VIP status. The profile row goes through CommonUtils.isLogin, and any other index opens
 * the activity found at that index in SCREENS.
 */
package com.vallanex.softdiary.view.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.PayHelper;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.view.dialog.LoadDialog;
import com.vallanex.softdiary.view.ui.my.act.DonateAct;
import com.vallanex.softdiary.view.ui.my.act.DustbinAct;
import com.vallanex.softdiary.view.ui.my.act.EditDataAct;
import com.vallanex.softdiary.view.ui.my.act.HelpFeedBackAct;
import com.vallanex.softdiary.view.ui.my.act.LikeAct;
import com.vallanex.softdiary.view.ui.my.act.LoginAct;
import com.vallanex.softdiary.view.ui.my.act.RemindAct;
import com.vallanex.softdiary.view.ui.my.act.SettingAct;
import com.vallanex.softdiary.view.ui.my.act.ShareAct;
import com.vallanex.softdiary.view.ui.my.act.StatementAct;

/**
 * “我的”页各行的点击：0/3 头像与昵称（未登录时去登录），1 用户协议，2 高级版状态，4 编辑资料，其余打开对应页面
 */
public final class MyFgClickListener implements View.OnClickListener {
    /**
     * Indexed by action. The null slots 0, 2, 3 and 4 are never read because those actions have
     * their own switch cases. Slot 1, the user agreement, is reached through the default branch.
     */
    private static final Class<?>[] SCREENS = {null, StatementAct.class, null, null, null, RemindAct.class,
            LikeAct.class, ShareAct.class, DonateAct.class, DustbinAct.class, SettingAct.class, HelpFeedBackAct.class};

    public final MyFg fragment;
    public final int action;

    public MyFgClickListener(MyFg fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        Activity activity = fragment.getActivity();
        switch (action) {
            case 0:
            case 3:
                // A user who is already logged in gets no reaction here; only a missing login
                // opens LoginAct.
                if (!StorageUtil.readLoginStatus(activity)) {
                    activity.startActivity(new Intent(activity, LoginAct.class));
                }
                break;
            case 2:
                LoadDialog dialog = new LoadDialog(activity);
                dialog.show();
                // The dialog is handed to VipCallback along with the fragment; nothing in this
                // method dismisses it.
                PayHelper.getInstance().isVIP(new VipCallback(fragment, dialog));
                break;
            case 4:
                CommonUtils.isLogin(new Intent(activity, EditDataAct.class), activity, false);
                break;
            default:
                // An action above 11 has no slot here and throws ArrayIndexOutOfBoundsException.
                activity.startActivity(new Intent(activity, SCREENS[action]));
                break;
        }
    }
}
