/*
 * Runs the diary sync against the server through ApiTest's login and post. A diary saved locally
 * stays unsent while the user has not paid, and is uploaded with its picture once isVIP has
 * refreshed the status. It is then pulled back into an emptied database, and after an edit it is
 * pushed again by needUploadData. remark1 is the upload flag ("0" pending, "1" done), remark holds
 * the server's diary id, and SPUtils' need-OSS list holds pictures still to upload. A second test
 * checks that overlapping requests each dismiss their own loading dialog.
 */
package com.vallanex.softdiary.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;

import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.global.APICommon;
import com.vallanex.softdiary.common.model.Newest;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;
import com.vallanex.softdiary.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import app.adapter.MediaAdapter;
import server.StandInServer;

public class UploadHelperTest extends ApiTest {

    private final DBHelper db = DBHelper.getInstance();

    /** DiaryFg's pull to refresh. */
    private static void sync() {
        AtomicReference<String> done = new AtomicReference<>();
        // The callback gets a non-null string when the sync ends, which is what the wait watches
        // for.
        UploadHelper.getInstance().synDiaryData(ApplicationData.appContext, done::set);
        waitFor(() -> done.get() != null);
    }

    private static String serverText(String id) {
        // Fetches the diary by its server id and returns the text as the server holds it.
        return DataParseTools.gson.fromJson(post("diarydata/querydiary", "sddiaryid", id).getData(), Newest.class).getTextData();
    }

    @Test
    public void syncsAPaidUsersDiariesAndPicturesToAnotherDevice() throws Exception {
        // A fresh openid on each run gives a new server user with no paid status.
        int uid = login("sync-" + System.nanoTime()).getId();
        FileCommon.createFolder();
        // The picture lives in FileCommon.DATA, the same path the pulled copy is later expected
        // back at.
        File picture = new File(FileCommon.DATA, "p" + System.nanoTime() + ".jpg");
        Files.write(picture.toPath(), new byte[]{7, 8, 9});
        SdDiaryData diary = new SdDiaryData();
        diary.setTextData("今天去了西湖");
        diary.setTextType("旅行");
        diary.setCreateTime(new Date());
        diary.setState(1);
        diary.setRemark1("0");
        diary.setImgData(picture.getPath());
        db.addDiaryData(diary);
        // Queues the picture for upload, seen below as one entry in getNeedOss.
        UploadHelper.getInstance().isNeedUpload(picture.getPath());

        // Before payment the sync leaves the diary pending and the picture queued.
        sync();
        assertEquals("0", db.getAllDiaryData().get(0).getRemark1());
        assertEquals(1, SPUtils.getNeedOss().size());

        StandInServer.markPaid(uid, "永久版");
        AtomicReference<Boolean> vip = new AtomicReference<>();
        // The paid status is refreshed here, so the next sync is expected to upload.
        PayHelper.getInstance().isVIP((isVip, result) -> vip.set(isVip));
        waitFor(() -> vip.get() != null);
        sync();
        SdDiaryData synced = db.getAllDiaryData().get(0);
        assertEquals("1", synced.getRemark1());
        assertEquals(0, SPUtils.getNeedOss().size());
        // remark now holds the server id under which the text was stored.
        assertEquals("今天去了西湖", serverText(synced.getRemark()));

        // Emptying the table and deleting the picture leave the app like a second device with no
        // local copy.
        db.deleteTable();
        assertEquals(0, db.getAllDiaryData().size());
        picture.delete();
        sync();
        SdDiaryData pulled = db.getDiaryDataByRemark(Integer.parseInt(synced.getRemark()));
        assertNotNull(pulled);
        assertEquals("旅行", pulled.getTextType());
        // imgData joins paths with "%%%", and building a MediaAdapter over them is expected to
        // bring the missing file back.
        new MediaAdapter(ApplicationData.appContext, SPUtils.IMG_ADD_DATA, Arrays.asList(pulled.getImgData().split("%%%")));
        waitFor(() -> picture.length() == 3);
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(picture.toPath()));

        pulled.setTextData("今天去了西湖，下雨了");
        pulled.setRemark1("0");
        db.updateDiaryData(pulled);
        UploadHelper.getInstance().needUploadData();
        // needUploadData sets remark1 to "1" once the pending row is sent, so the flag is polled.
        waitFor(() -> "1".equals(db.getDiaryDataById(pulled.getId()).getRemark1()));
        assertEquals("今天去了西湖，下雨了", serverText(synced.getRemark()));
        // The edit updates the existing server diary and adds no local row.
        assertEquals(1, db.getAllDiaryData().size());
    }

    @Test
    public void overlappingRequestsEachCloseTheirOwnLoadingDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetWorkHelper net = NetWorkHelper.getInstance();
        // Two passes of two request kinds show four loading dialogs at once.
        for (int i = 0; i < 2; i++) {
            net.requestByXutils(activity, net.getXParams(APICommon.BASE_URL + "sys/isopenvip"), true, r -> { });
            net.requestByXutilsNotCheckResult(activity, net.getXParams(APICommon.BASE_URL + "sys/isopenvip"), true, r -> { });
        }
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        // Each dialog must close when its own request ends, not only the latest one.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
