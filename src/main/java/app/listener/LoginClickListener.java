/*
 * Dispatches login-screen clicks by an action code given at construction. Code 0 opens an input
 * dialog for a test password, and code 1 sends a SendAuth request through the activity's wxApi.
 * Any other value starts a Tencent login whose result goes to the activity's tencentListener.
 */
package app.listener;

import android.view.View;

import com.kongzue.dialog.v2.InputDialog;
import com.vallanex.softdiary.view.ui.my.act.LoginAct;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

/**
 * 登录点击监听
 */

public final class LoginClickListener implements View.OnClickListener{

    public final LoginAct activity;
    public final int action;

    public LoginClickListener(LoginAct activity, int index) {
        this.action = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Confirm is handled by LoginDialogOkListener, which checks the typed text; cancel
                // goes to a listener that does nothing.
                InputDialog.show(this.activity, "\u6d4b\u8bd5\u5ba1\u6838\u767b\u5f55",
                        "\u8bf7\u60a8\u8f93\u5165\u6d4b\u8bd5\u5bc6\u7801", "\u786e\u5b9a", new LoginDialogOkListener(this.activity),
                        "\u53d6\u6d88", new LoginDialogCancelListener(this.activity));
                return;
            case 1:
                //调用了微信接口
                SendAuth.Req request = new SendAuth.Req();
                // The request asks for the snsapi_userinfo scope, and the fixed state string
                // travels with it.
                request.scope = "snsapi_userinfo";
                request.state = "test";
                this.activity.wxApi.sendReq(request);
                return;
            default:
                // 调用qq接口
                LoginAct activity = this.activity;
                Tencent tencent = activity.tencent;
                LoginAct.TencentUiListener uiListener = activity.tencentListener;
                tencent.login(activity, "all", uiListener);
                return;
        }
    }
}
