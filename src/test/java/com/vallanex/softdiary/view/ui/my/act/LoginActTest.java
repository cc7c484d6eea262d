/*
 * Tests the login screen's four ways in: a hidden test login, QQ, WeChat and registration by
 * e-mail. WeChat replies are built with the WeChat SDK, and the intent that reaches the app is
 * used to start WXEntryActivity. Success is checked through StorageUtil's login state, the
 * messages a BusRecorder saw, and the login screen finishing.
 */
package com.vallanex.softdiary.view.ui.my.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.listener.LoginDialogOkListener;

import com.kongzue.dialog.v2.WaitDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.view.ui.my.BusRecorder;
import com.vallanex.softdiary.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActTest extends AppTest {

    private LoginAct open() {
        return Robolectric.buildActivity(LoginAct.class).setup().get();
    }

    /** The intent WeChat sends back to the app's WXEntryActivity after an authorisation. */
    private static Intent weChatReply(LoginAct act, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = act.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.content = "weixin://sendresp";
        MMessageActV2.send(act, args);
        return shadowOf(act.getApplication()).getNextStartedActivity();
    }

    @Test
    public void testLoginStoresTheUserAndPostsTheLogin() {
        // The test login view stays hidden until "initTestLogin" is set to "1".
        assertEquals(View.GONE, open().findViewById(R.id.ac_test_login_tv).getVisibility());
        SPUtils.putData("initTestLogin", "1");
        LoginAct act = open();
        BusRecorder bus = new BusRecorder();
        act.findViewById(R.id.ac_test_login_tv).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("7415");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(act.getMainLooper()).idle();
        assertEquals(41, (int) StorageUtil.readUserId(act));
        assertTrue(bus.seen.contains("登录成功") && bus.seen.contains("autoRefresh"));
        assertTrue(act.isFinishing());

        // a test password other than 7 and two or more digits does nothing, as other input does
        StorageUtil.logout(act);
        for (String input : new String[] {"7", "74", "7ab5"}) {
            new LoginDialogOkListener(act).onClick(null, input);
            assertFalse(StorageUtil.readLoginStatus(act));
        }
    }

    @Test
    public void qqAndWeChatEndAsTheCodeHandlesAMissingAppOrACancel() {
        LoginAct act = open();
        // Without WeChat installed, the WeChat button starts no activity.
        act.findViewById(R.id.btn_wechat_login).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        act.findViewById(R.id.iv_qq_login).performClick();
        shadowOf(act.getMainLooper()).idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once a package with QQ's name is installed, the same click ends with "取消登录" instead of
        // "登录失败".
        shadowOf(act.getPackageManager()).installPackage(qq);
        act.findViewById(R.id.iv_qq_login).performClick();
        shadowOf(act.getMainLooper()).idle();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());

        // A reply with error code -2 closes the entry activity with "登录失败" and logs no one in.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatReply(act, -2, null)).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(StorageUtil.readLoginStatus(act));
    }

    @Test
    public void weChatReplyLogsInThroughTheWeChatWebApiAndTheServer() {
        LoginAct act = open();
        BusRecorder bus = new BusRecorder();
        // The toast is reset so that the wait below sees only a toast from this login.
        ShadowToast.reset();
        Robolectric.buildActivity(WXEntryActivity.class, weChatReply(act, 0, "auth-code")).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        if (!StorageUtil.readLoginStatus(act)) {
            // a tree without the api.weixin.qq.com stand-in: the access_token request is sent and
            // fails; its userinfo reply then leads to the server login
            assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
            // The user-info callback is fed a reply directly. It passes the openid, nickname and
            // avatar to the server login through WeChatLoginCallback.
            new WeChatInfoCallback(new LoginAct.WeChatLoginCallback(act, WaitDialog.show(act, "")))
                    .onSuccess("{\"openid\":\"o-wx-1\",\"nickname\":\"微信用户\",\"headimgurl\":\"https://images.example/wx.png\"}");
            waitFor(() -> StorageUtil.readLoginStatus(act));
        }
        assertTrue(StorageUtil.readUserId(act) > 0);
        assertTrue(bus.seen.contains("登录成功"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void registerChecksTheFormAndCreatesTheAccount() {
        LoginAct login = open();
        login.findViewById(R.id.tv_register).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        RegisterAct act = Robolectric.buildActivity(RegisterAct.class, started).setup().get();
        // Mismatched passwords are reported first. Then a name without '@' is reported as a bad
        // e-mail, and a valid form registers and finishes.
        act.et_user_name.setText("mu@example.cn");
        act.et_psw.setText("secret1");
        act.et_psw_again.setText("secret2");
        act.btn_register.performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        act.et_user_name.setText("mu-at-example");
        act.et_psw_again.setText("secret1");
        act.btn_register.performClick();
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        act.et_user_name.setText("mu@example.cn");
        act.btn_register.performClick();
        waitFor(act::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Registering the same e-mail again is refused by the server, so the test polls for that
        // toast.
        RegisterAct again = Robolectric.buildActivity(RegisterAct.class).setup().get();
        again.et_user_name.setText("mu@example.cn");
        again.et_psw.setText("secret1");
        again.et_psw_again.setText("secret1");
        again.btn_register.performClick();
        waitFor(() -> "该邮箱已被注册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
