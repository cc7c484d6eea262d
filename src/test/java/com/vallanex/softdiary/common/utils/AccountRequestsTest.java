package com.vallanex.softdiary.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.view.ui.my.act.RegisterAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountRequestsTest extends ApiTest {

    private static RegisterAct register(String email, String password) {
        RegisterAct act = Robolectric.buildActivity(RegisterAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_user_name)).setText(email);
        ((EditText) act.findViewById(R.id.et_psw)).setText(password);
        ((EditText) act.findViewById(R.id.et_psw_again)).setText(password);
        act.findViewById(R.id.btn_register).performClick();
        return act;
    }

    @Test
    public void registersAnEmailOnce() {
        String email = "lin" + System.nanoTime() + "@example.cn";
        RegisterAct first = register(email, "secret1");
        waitFor(first::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5Utils.KL("secret1"), StorageUtil.readPsw(first, email));

        RegisterAct again = register(email, "secret2");
        waitFor(() -> "该邮箱已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void logsInEditsAndClosesTheAccount() {
        String openid = "wx-open-" + System.nanoTime();
        SdUser user = login(openid);
        assertEquals(user.getId(), login(openid).getId());

        // as EditDataAct sends the new nickname and signature
        SdUser edited = DataParseTools.gson.fromJson(post("user/updateuser", "id", String.valueOf(user.getId()),
                "remark1", "慢慢写", "name", "小林").getData(), SdUser.class);
        StorageUtil.saveLoginStatus(ApplicationData.appContext, edited);
        assertEquals("小林", StorageUtil.readUserInfo(ApplicationData.appContext)[1]);
        assertEquals("慢慢写", StorageUtil.readUserInfo(ApplicationData.appContext)[2]);

        assertFalse(post("user/closeaccount", "uid", "0").isSuccess());
        assertTrue(post("user/closeaccount", "uid", String.valueOf(user.getId())).isSuccess());
        assertNotEquals("小林", login(openid).getName());
    }

    @Test
    public void receivesFeedbackAndReports() {
        String uid = String.valueOf(login("help-" + System.nanoTime()).getId());
        // HelpFeedBackAct, then ReportAct on a Found diary
        assertEquals(200, post("help/feedback", "uid", uid, "message", "导出很好用", "relation", "lin@example.cn").getCode());
        assertEquals(200, post("help/feedback", "uid", uid, "message", "内容举报_广告", "relation", "12").getCode());
    }
}
