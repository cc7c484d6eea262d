package com.vallanex.softdiary.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.model.SdEveryday;
import com.vallanex.softdiary.common.model.SdMusic;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;
import com.vallanex.softdiary.view.dialog.LocDialog;
import com.vallanex.softdiary.view.ui.everyday.EveryDayFg1;
import com.vallanex.softdiary.view.ui.everyday.OneLinkCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/** Weather, the ONE pages, pictures, music and everyday essays, fetched as the app fetches them. */
public class ContentRequestsTest extends ApiTest {

    public static class Weather {
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            if ("weatherInfo".equals(e.getMessage())) {
                seen.add(e.getObj());
            }
        }
    }

    @Test
    public void weatherOfThePlaceTypedIn() {
        Weather weather = new Weather();
        EventBus.getDefault().register(weather);
        new LocDialog(ApplicationData.appContext).getWeather("杭州市");
        waitFor(() -> !weather.seen.isEmpty());
        assertEquals("阴", weather.seen.get(0));
    }

    @Test
    public void oneHomePageLeadsToTodaysPicture() {
        EveryDayFg1 fg = new EveryDayFg1();
        fg.mWebView = new WebView(ApplicationData.appContext);
        // as EveryDayFg1.processLogic asks for the home page
        NetWorkHelper.getInstance().requestByXutilsNotCheck(NetWorkHelper.getInstance().getXParams("http://www.wufazhuce.com/"), new OneLinkCallback(fg));
        waitFor(() -> shadowOf(fg.mWebView).getLastLoadedUrl() != null);
        assertEquals("http://m.wufazhuce.com/one/5", shadowOf(fg.mWebView).getLastLoadedUrl());
    }

    @Test
    public void savesDonateCodesToThePictures() throws Exception {
        DownloadPictureUtil.downloadPicture(ApplicationData.appContext, "https://cdn.example/iv_donate_wechat.jpg", null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        byte[] jpeg = Files.readAllBytes(new File(FileCommon.getImage_download(), "iv_donate_wechat.jpg").toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        ShadowToast.reset();
        DownloadPictureUtil.downloadPicture(ApplicationData.appContext, "https://cdn.example/gone.jpg", null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicAndEssaysComeFromTheServer() throws Exception {
        List<SdMusic> music = DataParseTools.gson.fromJson(post("music/getdata").getData(), new TypeToken<ArrayList<SdMusic>>() {
        }.getType());
        assertEquals(5, music.size());
        try (Response track = NetWorkHelper.getInstance().getOkHttpClient().newCall(new Request.Builder().url(music.get(0).getMusicUrl()).build()).execute()) {
            assertTrue(track.body().string().startsWith("RIFF"));
        }

        // as EssayDetailAct asks for an everyday item
        SdEveryday essay = DataParseTools.gson.fromJson(post("everyday/querydetail", "id", "2").getData(), SdEveryday.class);
        assertEquals("慢慢来", essay.getTitle());
        assertEquals("周默", essay.getAuthor());
        assertFalse(post("everyday/querydetail", "id", "99").isSuccess());
    }
}
