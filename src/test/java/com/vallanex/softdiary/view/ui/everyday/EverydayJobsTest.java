/*
 * Robolectric tests of the everyday tab and the collected-item screens it leads to. everydayTab()
 * marks the first-start card picker as done, builds MainAct, switches to the everyday radio button
 * and returns the fragment by its tag. The web view tests read what the tab loads through
 * ShadowWebView. Other tests cover the section popup menu with its window dimming and a
 * channel-dependent item, back navigation through web history, the toolbar's theme colour, and the
 * chain from a collected item to its detail and picture preview.
 */
package com.vallanex.softdiary.view.ui.everyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.view.base.MainAct;
import com.vallanex.softdiary.view.ui.my.act.LikeAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class EverydayJobsTest extends AppTest {

    private MainAct main;

    /** The main screen on its everyday tab; the theme card picker of a first start is already done. */
    private EveryDayFg1 everydayTab() {
        // Set before MainAct is built so that the picker is skipped.
        SPUtils.putData("set_card", 1);
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.everyday_rb).performClick();
        // Runs the posted fragment transaction so that findFragmentByTag can find the tab.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (EveryDayFg1) main.getSupportFragmentManager().findFragmentByTag("everyday");
    }

    @Test
    public void todaysPageIsTheHomePageLinkWithTheScriptBridge() {
        EveryDayFg1 fg = everydayTab();
        ShadowWebView web = shadowOf(fg.mWebView);
        // The load happens asynchronously, so the test waits for any URL before checking it, the
        // java_obj bridge and JavaScript being on.
        waitFor(() -> web.getLastLoadedUrl() != null);
        assertEquals("http://m.wufazhuce.com/one/5", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("java_obj") instanceof EveryDayFg1.JsBridge);
        assertTrue(fg.mWebView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void aPageWithoutTheLinkFallsBackToTheOnePage() throws Exception {
        EveryDayFg1 fg = everydayTab();
        // HTML that carries no link makes the fragment load the section's base page.
        new OneLinkCallback(fg).onCallBack("<html><body><div class=\"header\">ONE</div></body></html>");
        assertEquals("http://m.wufazhuce.com/one/", shadowOf(fg.mWebView).getLastLoadedUrl());
    }

    @Test
    public void theSectionMenuLoadsEachSectionUnderItsTitleAndDimsWhileOpen() throws Exception {
        EveryDayFg1 fg = everydayTab();
        // Parallel arrays: menu item i loads section pages[i] and sets titles[i] as the toolbar
        // title.
        String[] pages = {"one", "article", "music", "movie"};
        String[] titles = {"每日一文", "每日阅读", "每日音乐", "每日影视"};
        int[] items = {R.id.tv_menu_wechat, R.id.tv_menu_wx_friend, R.id.tv_menu_qq, R.id.tv_menu_qq_zone};
        for (int i = 0; i < 4; i++) {
            PopupWindow popup = openMenu(fg);
            // While the popup shows, the window alpha is 0.5; picking an item dismisses the popup
            // and restores 1.
            assertEquals(0.5f, main.getWindow().getAttributes().alpha, 0f);
            popup.getContentView().findViewById(items[i]).performClick();
            assertFalse(popup.isShowing());
            assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
            assertEquals("http://m.wufazhuce.com/" + pages[i], shadowOf(fg.mWebView).getLastLoadedUrl());
            assertEquals(titles[i], fg.mTitleTv.getText().toString());
        }
        assertEquals(View.VISIBLE, openMenu(fg).getContentView().findViewById(R.id.tv_menu_wx_friend).getVisibility());

        // Points the app's source APK at a file carrying another channel; the next opening of the
        // menu hides the second item, which was visible before.
        ApplicationData.appContext.getApplicationInfo().sourceDir = apkOfChannel("huawei").getPath();
        assertEquals(View.GONE, openMenu(fg).getContentView().findViewById(R.id.tv_menu_wx_friend).getVisibility());
    }

    /**
     * Clicks the toolbar and returns the latest popup window from the application shadow,
     * asserting that it shows.
     */
    private PopupWindow openMenu(EveryDayFg1 fg) {
        fg.toolbar.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** An APK-shaped file whose signing block carries the channel (an empty zip with a v2 block). */
    private static File apkOfChannel(String channel) throws Exception {
        // size counts the 8-byte pair length, the 4-byte ID, the value, the trailing 8-byte size
        // and the 16-byte magic; a 20-byte value gives 56, and the buffer adds the leading 8-byte
        // size and a 22-byte end record, for 86 bytes.
        byte[] value = ("{\"channel\":\"" + channel + "\"}").getBytes(StandardCharsets.UTF_8);
        long size = 8 + 4 + value.length + 8 + 16;
        ByteBuffer b = ByteBuffer.allocate((int) (8 + size + 22)).order(ByteOrder.LITTLE_ENDIAN);
        // The pair's length covers its 4-byte ID plus the value, and the block repeats its size
        // before the magic.
        b.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // Empty-zip end record: signature, disk numbers, zero entries, zero directory size,
        // directory offset 8 + size (right after the block) and no comment; the block is found
        // just before that offset.
        b.putInt(0x06054b50).putInt(0).putShort((short) 0).putShort((short) 0).putInt(0).putInt((int) (8 + size)).putShort((short) 0);
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(b.array());
        }
        return apk;
    }

    @Test
    public void backStepsThroughTheWebHistoryBeforeLeaving() {
        EveryDayFg1 fg = everydayTab();
        ShadowWebView web = shadowOf(fg.mWebView);
        // With two history entries, the first back goes back in the web view; the second back,
        // with no earlier entry, only shows the press-again toast.
        web.pushEntryToHistory("http://m.wufazhuce.com/one/5");
        web.pushEntryToHistory("http://m.wufazhuce.com/one/3");
        main.onBackPressed();
        assertEquals("http://m.wufazhuce.com/one/5", fg.mWebView.getUrl());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theToolbarTakesTheThemeColour() {
        // Theme 2 is set before the tab is built, and its toolbar background is blue.
        ThemeHelper.setTheme(ApplicationData.appContext, 2);
        EveryDayFg1 fg = everydayTab();
        assertEquals(main.getColor(R.color.blue), ((android.graphics.drawable.ColorDrawable) fg.toolbar.getBackground()).getColor());
    }

    @Test
    public void aCollectedPictureOpensItsDetailAndThePreview() {
        // Saves user 31 as logged in and records a collection of item 3, type 0, on the server;
        // the test waits for the request to succeed before listing.
        StorageUtil.saveLoginStatus(ApplicationData.appContext,
                DataParseTools.gson.fromJson("{\"id\":31,\"username\":\"e@b.cn\",\"name\":\"e\"}", SdUser.class));
        RequestParams collect = new RequestParams("http://203.0.113.10:8080/qing-1.0/sdstar/everyclickzan", null, null, null);
        collect.addBodyParameter("uid", "31");
        collect.addBodyParameter("starIds", "3");
        collect.addBodyParameter("starType", "0");
        AtomicBoolean done = new AtomicBoolean();
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(ApplicationData.appContext, collect, false, r -> done.set(r.isSuccess()));
        waitFor(done::get);

        LikeAct likes = Robolectric.buildActivity(LikeAct.class).setup().get();
        // Runs 200 ms of main-looper work so that loading starts, waits for the single item, then
        // lays the list out at 480x800 so that position 0 has a view holder.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        waitFor(() -> likes.likeItems.size() == 1);
        RecyclerView list = likes.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(likes).getNextStartedActivity();
        assertEquals(EssayDetailAct.class.getName(), detail.getComponent().getClassName());

        EssayDetailAct act = Robolectric.buildActivity(EssayDetailAct.class, detail).setup().get();
        // The detail fills asynchronously; once everyday is set, the fields show the server's
        // record for item 3.
        waitFor(() -> act.everyday != null);
        assertEquals("图文", act.tv_title.getText().toString());
        assertEquals("窗边的猫", act.articleTitle.getText().toString());
        assertEquals("编辑部", act.articleAuthor.getText().toString());
        assertEquals("陈一舟", act.tv_draw_authors.getText().toString());
        assertEquals("2020-09-26", act.tv_every_date.getText().toString());
        assertEquals("它什么也不做，却把整个下午都占满了。", act.article_content.getText().toString());

        // The drawing opens the preview with the same author, text and picture URL, and its back
        // icon finishes it.
        act.iv_draw_every.performClick();
        Intent preview = shadowOf(act).getNextStartedActivity();
        EveryPreviewAct shown = Robolectric.buildActivity(EveryPreviewAct.class, preview).setup().get();
        assertEquals("陈一舟", shown.acPDrawDetail.getText().toString());
        assertEquals("它什么也不做，却把整个下午都占满了。", shown.acPPhilosophy.getText().toString());
        assertEquals("https://images.example/everyday/3.jpg", shown.imgUrl);
        shown.acPreviewBackIv.performClick();
        assertTrue(shown.isFinishing());
    }
}
