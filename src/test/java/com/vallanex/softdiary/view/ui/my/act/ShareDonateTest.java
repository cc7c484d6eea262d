/*
 * Checks that ShareAct builds a share intent for each of its two messaging targets and for SMS,
 * each carrying the download link from the stored "data" JSON, and that the WeChat and SMS targets
 * show their failure toast when no activity can handle the intent. Also checks that DonateAct
 * loads both of its pictures and, once permissions are granted, saves each one to the image
 * download folder with a toast.
 */
package com.vallanex.softdiary.view.ui.my.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ShareDonateTest extends AppTest {

    @Test
    public void shareSendsTheDownloadLinkToWeChatQqOrSms() {
        // The updateUrl in this stored JSON is what each share text must end with.
        SPUtils.putData("data", "{\"coerceVersion\":\"3.5\",\"updateUrl\":\"https://downloads.example/diary-3.5.apk\"}");
        ShareAct act = Robolectric.buildActivity(ShareAct.class).setup().get();
        // Parallel arrays: clicking icons[i] must send to packages[i].
        String[] packages = {"com.tencent.mm", "com.tencent.mobileqq"};
        int[] icons = {R.id.wx, R.id.qq};
        for (int i = 0; i < icons.length; i++) {
            act.findViewById(icons[i]).performClick();
            Intent sent = shadowOf(act).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://downloads.example/diary-3.5.apk"));
        }
        act.findViewById(R.id.ms).performClick();
        Intent sms = shadowOf(act).getNextStartedActivity();
        // SMS goes to an empty "smsto:" address, with the text in the "sms_body" extra.
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith("diary-3.5.apk"));

        // From here Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves, which sends ShareAct down its failure-toast path.
        shadowOf(act.getApplication()).checkActivities(true);
        act.findViewById(R.id.wx).performClick();
        assertEquals("打开微信分享失败", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.ms).performClick();
        assertEquals("打开短信分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void donateShowsBothPicturesAndSavesThem() {
        DonateAct act = Robolectric.buildActivity(DonateAct.class).setup().get();
        // Both pictures load asynchronously, so the test waits for their drawables.
        waitFor(() -> act.mAlipayIv.getDrawable() != null && act.mWechatIv.getDrawable() != null);

        // Both permissions are granted before saving.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        act.mAlipayBtn.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // Clears the first toast; otherwise it would end the next wait at once, before the second
        // save has shown anything.
        ShadowToast.reset();
        act.mWechatBtn.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // Both saved files must exist and be non-empty.
        assertTrue(new File(FileCommon.getImage_download(), "iv_donate_alipay.jpg").length() > 0);
        assertTrue(new File(FileCommon.getImage_download(), "iv_donate_wechat.jpg").length() > 0);
    }
}
