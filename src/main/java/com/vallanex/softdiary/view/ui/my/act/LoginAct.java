/*
 * Signs the user in through WeChat or QQ, or through a test login. WeChat's answer arrives as a
 * WeiXin event on EventBus: onEvent trades its code for an access token, then WeChatLoginCallback
 * requests the user profile. QQ's listener parses its response straight into WeChatInfo and calls
 * loginWithWeChat. That method posts the openid and avatar to the app server's user/login and
 * leaves the outcome to MultiCallback. afterLogin tags analytics with the stored user id and
 * closes the screen.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.baidu.mobstat.StatService;
import com.kongzue.dialog.v2.MessageDialog;
import com.kongzue.dialog.v2.WaitDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.global.APICommon;
import com.vallanex.softdiary.common.model.WeChatInfo;
import com.vallanex.softdiary.common.model.WeiXin;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.MultiCallback;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.view.base.BaseAct;

import app.listener.LoginClickListener;
import app.listener.LoginStoragePermissionListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录：测试登录、微信授权登录（WXEntryActivity 回传 WeiXin）、QQ 登录，成功后由 MultiCallback 保存用户
 */
public class LoginAct extends BaseAct {
    /** 微信开放平台应用密钥，用授权码换取 access_token */
    public static final String WX_APP_SECRET = "WX_APP_SECRET_PLACEHOLDER";
    public static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";

    public ImageView iv_head;
    public IWXAPI wxApi;
    public Tencent tencent;
    public TencentUiListener tencentListener = new TencentUiListener();

    @Override
    public int getContentId() {
        return R.layout.act_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The WeChat API object is created and registered with the app id in initData, which runs
        // ahead of initListen, so it exists before any login button can be tapped.
        wxApi = WXAPIFactory.createWXAPI(this, APICommon.WX_APP_ID, true);
        wxApi.registerApp(APICommon.WX_APP_ID);
        tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        // This pairs with the unregister in onDestroy; without it, the WeiXin event would find no
        // subscriber on this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        iv_head = findViewById(R.id.iv_head);
        // 测试审核登录只在服务器开启时显示
        findViewById(R.id.ac_test_login_tv).setVisibility("1".equals(SPUtils.getData("initTestLogin", "")) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListen() {
        // All three login buttons share LoginClickListener and are told apart by the index 0, 1 or
        // 2 passed here.
        findViewById(R.id.ac_test_login_tv).setOnClickListener(new LoginClickListener(this, 0));
        findViewById(R.id.btn_wechat_login).setOnClickListener(new LoginClickListener(this, 1));
        findViewById(R.id.iv_qq_login).setOnClickListener(new LoginClickListener(this, 2));
        findViewById(R.id.tv_register).setOnClickListener(v -> startActivity(new Intent(this, RegisterAct.class)));
    }

    @Override
    public void processLogic() {
        // This only checks and explains. The listener attached to the dialog handles what follows,
        // and an already granted permission shows nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            MessageDialog.show(this, "提示", "登录需要存储权限，请您授权", "确定", new LoginStoragePermissionListener(this));
        }
    }

    /** 微信授权回调：用授权码换取 access_token，再取用户信息 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiXin weiXin) {
        // Any error code other than 0 means there is no usable authorization code, so the flow
        // stops before any network call.
        if (weiXin.getErrCode() != 0) {
            ToastUtil.showToast(this, "登录失败");
            return;
        }
        RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/oauth2/access_token");
        params.addQueryStringParameter("appid", APICommon.WX_APP_ID);
        params.addQueryStringParameter("secret", WX_APP_SECRET);
        params.addQueryStringParameter("code", weiXin.getCode());
        params.addQueryStringParameter("grant_type", "authorization_code");
        // The wait dialog is created here and handed to the callback, which dismisses it on its
        // failure paths.
        x.http().get(params, new WeChatLoginCallback(this, WaitDialog.show(this, "登录中...")));
    }

    /** 第三方账号在服务器登录（首次即注册），结果交给 MultiCallback */
    public static void loginWithWeChat(LoginAct loginAct, WeChatInfo weChatInfo) {
        // The openid is sent as the username, so the same third-party account reaches the same
        // server account on every login.
        RequestParams params = NetWorkHelper.getInstance().getXParams(APICommon.BASE_URL + "user/login");
        params.addBodyParameter("username", weChatInfo.getOpenid());
        params.addBodyParameter("handImg", weChatInfo.getHeadimgurl());
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(loginAct, params, true, new MultiCallback(loginAct));
    }

    public void afterLogin() {
        // Reads the user id back through StorageUtil, so it has to run after that id has been
        // stored.
        StatService.setUserId(this, String.valueOf(StorageUtil.readUserId(this)));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering WeiXin events to a destroyed activity and
        // from keeping a reference to it.
        EventBus.getDefault().unregister(this);
    }

    /** access_token 请求的回调，成功后用 WeChatInfoCallback 取用户信息 */
    public static class WeChatLoginCallback implements Callback.CommonCallback<String> {
        public final LoginAct loginAct;
        public final WaitDialog dialog;

        public WeChatLoginCallback(LoginAct loginAct, WaitDialog dialog) {
            this.loginAct = loginAct;
            this.dialog = dialog;
        }

        @Override
        public void onSuccess(String json) {
            try {
                // getString throws when access_token or openid is missing, for example when WeChat
                // returns an error object instead, and that lands in the catch below.
                JSONObject token = new JSONObject(json);
                RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/userinfo");
                params.addQueryStringParameter("access_token", token.getString("access_token"));
                params.addQueryStringParameter("openid", token.getString("openid"));
                // Passes this callback on, which gives the profile request the same activity and
                // wait dialog through its public fields.
                x.http().get(params, new WeChatInfoCallback(this));
            } catch (Exception e) {
                // A malformed token reply ends the flow here: the dialog closes, a failure toast
                // shows, and no further request is made.
                dialog.doDismiss();
                ToastUtil.showToast(loginAct, "登录失败");
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            dialog.doDismiss();
            ToastUtil.showToast(loginAct, "网络错误");
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    /** QQ 登录回调：成功时以 openid 在服务器登录 */
    public class TencentUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // The QQ response is parsed into the WeChatInfo model, so the server login reads the
            // same openid and avatar fields for both providers.
            loginWithWeChat(LoginAct.this, DataParseTools.gson.fromJson(response.toString(), WeChatInfo.class));
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.showToast(LoginAct.this, "登录失败");
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast(LoginAct.this, "取消登录");
        }
    }
}
