/*
 * Handles the response to a WeChat user-info request made during login. On success, it parses the
 * JSON into WeChatInfo with the shared Gson and loads the avatar into the login screen's head
 * image. If an openid is present, it dismisses the owner's dialog and passes the info to
 * LoginAct.loginWithWeChat. A blank openid shows a failure toast; any exception shows a connection
 * toast and is logged.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.vallanex.softdiary.common.model.WeChatInfo;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.LogcatHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;

import org.xutils.common.Callback;

public class WeChatInfoCallback implements Callback.CommonCallback<String> {
    public final LoginAct.WeChatLoginCallback owner;

    public WeChatInfoCallback(LoginAct.WeChatLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String json) {
        try {
            Log.w("Rmz", "onSuccess: 获取用户信息---->" + json);
            WeChatInfo weChatInfo = DataParseTools.gson.fromJson(json, WeChatInfo.class);
            // The avatar load runs before the openid check, so it happens whether or not login
            // proceeds.
            Glide.with(owner.loginAct).load(weChatInfo.getHeadimgurl()).into(owner.loginAct.iv_head);
            // 判断微信网络请求结果
            if (!org.apache.commons.lang3.StringUtils.isBlank(weChatInfo.getOpenid())) {
                owner.dialog.doDismiss();
                LoginAct.loginWithWeChat(owner.loginAct, weChatInfo);
            } else {
                ToastUtil.showToast(owner.loginAct, "登录失败");
            }
        } catch (Exception e) {
            ToastUtil.showToast(owner.loginAct, "连接异常");
            LogcatHelper.getInstance().log(e);
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        // Network errors only show a toast; the owner's dialog is dismissed only on the path with
        // a non-blank openid.
        ToastUtil.showToast(owner.loginAct, "网络错误");
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}
