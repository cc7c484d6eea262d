/*
 * Exercises VIPAct's plan and payment-channel selection, its displayed prices, and both payment
 * channels through the payment SDKs' test hooks, with user 61 logged in. The test instance
 * subscribes to the event bus and records each MessageEvent as "message=obj", so asserts can read
 * what the payment flow posted. PayTask's result stays unset unless a test sets it, and the @After
 * step clears it so a paid result does not reach the next test. askVip asks the server through
 * PayHelper and blocks until its callback answers.
 */
package com.vallanex.softdiary.view.ui.my.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.PayHelper;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Buying VIP: plans, channels, prices from the server, and payment that stays unpaid unless a test pays. */
public class VIPActTest extends AppTest {

    /**
     * Holds each posted event as message and object joined by "="; for example, the refresh posted
     * after paying is recorded as "refresh_diary_fg=".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void logIn() {
        StorageUtil.saveLoginStatus(ApplicationData.appContext, DataParseTools.gson.fromJson("{\"id\":61,\"name\":\"v\"}", SdUser.class));
        EventBus.getDefault().register(this);
    }

    @After
    public void unpaid() {
        PayTask.setResultStatusForTests(null);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getMessage() + "=" + event.getObj());
    }

    /**
     * The reference starts null, which means no answer yet; the wait ends once the callback sets
     * true or false, and the value is unboxed only after that.
     */
    static boolean askVip() {
        AtomicReference<Boolean> vip = new AtomicReference<>();
        PayHelper.getInstance().isVIP((isVip, result) -> vip.set(isVip));
        waitFor(() -> vip.get() != null);
        return vip.get();
    }

    /**
     * Opens VIPAct with "open_type" set to "my".
     */
    private VIPAct open() {
        return Robolectric.buildActivity(VIPAct.class, new Intent().putExtra("open_type", "my")).setup().get();
    }

    @Test
    public void alipayEndsUnpaidUntilTheTestPaysAndTheServerStaysAuthoritative() {
        // Stores card prices before opening; the asserted labels and hint show what VIPAct
        // displays from them.
        SPUtils.putData("card_money", "60,30,20");
        assertFalse(askVip());
        VIPAct vip = open();
        assertEquals("￥16", vip.mVipTypeMoneyTv1.getText().toString());
        assertEquals("￥58", vip.mVipTypeMoneyTv3.getText().toString());
        vip.mVipTypeLin2.performClick();
        // The "y" and "n" tags mark which plan and which channel are selected.
        assertEquals("y", vip.mVipTypeLin2.getTag());
        assertEquals("n", vip.mVipTypeLin3.getTag());
        assertEquals("原价29元，现在购买立享优惠，每月仅需2.0元", vip.mHintTv.getText().toString());
        vip.mZfbRe.performClick();
        assertEquals("y", vip.mZfbRe.getTag());
        assertEquals("n", vip.mWxRe.getTag());

        // With no result status set, the Alipay channel ends unpaid: only a log under tag "msp"
        // appears, with no dialog, the activity stays open and VIP stays off.
        vip.mTopUpBtn.performClick();
        waitFor(() -> !ShadowLog.getLogsForTag("msp").isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(vip.isFinishing());
        assertFalse(SPUtils.isVip());

        // Status "9000" makes the pay task report success; VIPAct then shows its completion
        // dialog, finishes after the dialog is dismissed, grants VIP locally and posts the refresh
        // event.
        PayTask.setResultStatusForTests("9000");
        vip.mTopUpBtn.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付完成，即刻开启数据云储存等功能", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.dismiss();
        waitFor(vip::isFinishing);
        assertTrue(SPUtils.isVip());
        assertTrue(events.contains("refresh_diary_fg="));
        // the server never saw a payment, so its next answer takes the local grant back
        assertFalse(askVip());
        assertFalse(SPUtils.isVip());
    }

    @Test
    public void weChatPayEndsUnpaidAndItsReplyIsPosted() {
        VIPAct vip = open();
        // After the WeChat channel starts, its progress dialog closes with no result dialog and no
        // VIP grant.
        vip.mWxRe.performClick();
        vip.mTopUpBtn.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(SPUtils.isVip());

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // Reply code -2 sent to the entry activity makes it finish and post exactly one event,
        // "error=400", while VIPAct stays open with no dialog.
        resp.errCode = -2;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertEquals(List.of("error=400"), events);
        assertFalse(vip.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }
}
