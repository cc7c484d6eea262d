/*
 * Checks the main screen's "my" tab. It covers the user card when logged in and out, the VIP rows
 * driven by the server's replies, and the screen each row opens. myTab builds a fresh main screen
 * and switches to the tab, and logIn stores a fixed user. Tests treat a non-empty "card_money"
 * entry in SPUtils as the sign that the server's VIP reply has arrived, and they pause and resume
 * the controller to make the tab ask again.
 */
package com.vallanex.softdiary.view.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.view.base.MainAct;
import com.vallanex.softdiary.view.ui.diary.act.DateSelectAct;
import com.vallanex.softdiary.view.ui.my.act.DonateAct;
import com.vallanex.softdiary.view.ui.my.act.DustbinAct;
import com.vallanex.softdiary.view.ui.my.act.EditDataAct;
import com.vallanex.softdiary.view.ui.my.act.ExportDiaryAct;
import com.vallanex.softdiary.view.ui.my.act.HelpFeedBackAct;
import com.vallanex.softdiary.view.ui.my.act.LikeAct;
import com.vallanex.softdiary.view.ui.my.act.LoginAct;
import com.vallanex.softdiary.view.ui.my.act.PrivacyAct;
import com.vallanex.softdiary.view.ui.my.act.RemindAct;
import com.vallanex.softdiary.view.ui.my.act.SettingAct;
import com.vallanex.softdiary.view.ui.my.act.ShareAct;
import com.vallanex.softdiary.view.ui.my.act.StatementAct;
import com.vallanex.softdiary.view.ui.my.act.VIPAct;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

public class MyFgTest extends AppTest {

    /** The main screen with the "my" tab shown. */
    private ActivityController<MainAct> controller;

    /**
     * Builds and sets up a new main screen, clicks the my tab and drains the main looper so the
     * tab is shown. The controller is kept so tests can pause and resume it.
     */
    private MainAct myTab() {
        SPUtils.putData("set_card", 1);
        controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = controller.get();
        main.mMyRb.performClick();
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static void logIn() {
        // User 1201 carries the name, sign and avatar URL that the card assertions expect.
        StorageUtil.saveLoginStatus(ApplicationData.appContext, DataParseTools.gson.fromJson(
                "{\"id\":1201,\"name\":\"阿木\",\"remark1\":\"今天也好\",\"handImg\":\"https://images.example/avatar.png\"}", SdUser.class));
    }

    private static String text(MainAct main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The avatar's drawable resource; 0 while Glide is loading it. */
    private static int avatarRes(MainAct main) {
        // The drawable is null before anything is set, and avatarRes gives 0 then.
        Drawable avatar = ((ImageView) main.findViewById(R.id.iv_head_image)).getDrawable();
        return avatar == null ? 0 : shadowOf(avatar).getCreatedFromResId();
    }

    private static boolean avatarLoaded(MainAct main) {
        int res = avatarRes(main);
        // Any resource other than 0 or the default avatar counts as the loaded image.
        return res != 0 && res != R.mipmap.avatar_normal;
    }

    @Test
    public void loggedInCardShowsTheUserAndTheServersVipState() {
        logIn();
        MainAct main = myTab();
        assertEquals("阿木", text(main, R.id.nickname));
        assertEquals("今天也好", text(main, R.id.tv_sign));
        waitFor(() -> avatarLoaded(main));
        // The VIP rows are checked only after card_money is filled by the server's reply.
        waitFor(() -> SPUtils.getData("card_money").length() > 0);
        assertEquals("  解锁高级版", text(main, R.id.tv_vip));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_vip).getVisibility());
        assertEquals(Color.WHITE, main.getWindow().getStatusBarColor());

        main.findViewById(R.id.tv_vip_lin).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(VIPAct.class.getName(), buy.getComponent().getClassName());
        assertEquals("my", buy.getStringExtra("open_type"));

        // Marking 1201 paid changes only the server. Visiting the diary tab checks the
        // theme-colored status bar there, and the pause and resume make the tab fetch the VIP
        // state again.
        StandInServer.markPaid(1201, "永久版");
        main.mDiaryRb.performClick();
        shadowOf(main.getMainLooper()).idle();
        int theme = ContextCompat.getColor(main, CommonUtils.getThemeColorId(main, CommonUtils.getTheme(main)));
        assertEquals(theme, main.getWindow().getStatusBarColor());
        main.mMyRb.performClick();
        shadowOf(main.getMainLooper()).idle();
        controller.pause().resume();
        waitFor(() -> SPUtils.isVip());
        assertEquals("  高级版", text(main, R.id.tv_vip));
        assertEquals(View.GONE, main.findViewById(R.id.ll_vip).getVisibility());
        main.findViewById(R.id.tv_vip).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog ends with the pay type given to markPaid.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("充值类型为：永久版"));
    }

    @Test
    public void vipRowsStayHiddenWhileTheServerSwitchesVipOff() {
        // Stored before the screen is built. card_money is then cleared and awaited once more, so
        // the assertions follow a fresh reply after the resume.
        SPUtils.putData("IS_OPEN_VIEW", "0");
        logIn();
        MainAct main = myTab();
        waitFor(() -> SPUtils.getData("card_money").length() > 0);
        SPUtils.putData("card_money", "");
        controller.pause().resume();
        waitFor(() -> SPUtils.getData("card_money").length() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.tv_vip).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_vip).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v_vip).getVisibility());
    }

    @Test
    public void loggedOutCardOffersLoginAndLogoutResetsIt() {
        logIn();
        MainAct main = myTab();
        waitFor(() -> avatarLoaded(main));
        // The logout1 event resets the open card at once: an empty nickname, a hidden sign and the
        // default avatar.
        EventBus.getDefault().post(new MessageEvent("logout1", "1"));
        StorageUtil.logout(main);
        assertEquals("", text(main, R.id.nickname));
        assertEquals(View.GONE, main.findViewById(R.id.tv_sign).getVisibility());
        assertEquals(R.mipmap.avatar_normal, avatarRes(main));

        // A new main screen built after logout shows the login text and hides the VIP rows. The
        // avatar and the edit row both lead to LoginAct.
        MainAct out = myTab();
        assertEquals("登录/注册", text(out, R.id.nickname));
        assertEquals(View.GONE, out.findViewById(R.id.tv_vip).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.ll_vip).getVisibility());
        out.findViewById(R.id.iv_head_image).performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        out.findViewById(R.id.tv_edit).performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRowOpensItsScreen() {
        logIn();
        MainAct main = myTab();
        // rows and screens pair by index, with twelve of each: clicking rows[i] must start
        // screens[i].
        int[] rows = {R.id.tv_edit, R.id.tv_remind, R.id.ll_star, R.id.tv_share, R.id.tv_donate, R.id.ll_dustbin,
                R.id.tv_setting, R.id.tv_feedback, R.id.tv_protocol, R.id.ll_date, R.id.tv_password, R.id.tv_export};
        Class<?>[] screens = {EditDataAct.class, RemindAct.class, LikeAct.class, ShareAct.class, DonateAct.class,
                DustbinAct.class, SettingAct.class, HelpFeedBackAct.class, StatementAct.class, DateSelectAct.class,
                PrivacyAct.class, ExportDiaryAct.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebPage() {
        MainAct main = myTab();
        main.findViewById(R.id.tv_good).performClick();
        assertEquals("market://details?id=com.vallanex.softdiary", shadowOf(main).getNextStartedActivity().getDataString());

        // With activity checks on, a start needs a resolvable target. Only the web intent gets
        // one, so the second click must fall back to the store's web page.
        shadowOf(main.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.vallanex.softdiary"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        main.findViewById(R.id.tv_good).performClick();
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
