/*
 * Robolectric tests for the dustbin screen, which lists the local diaries with state 2 and hides
 * the others. Each test logs a user in, adds diaries to the local database and opens the screen.
 * It then taps a row to get the popup and checks cancel, delete for ever, clearing the whole bin
 * and restore. Restore asks the server whether the user is VIP, so the second test first uploads
 * the diary to the server and keeps the returned id in the local row's remark. That test then
 * marks the user paid on StandInServer and tries again.
 */
package com.vallanex.softdiary.view.ui.my.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Date;

import server.StandInServer;

/** The dustbin: deleted diaries, restore (VIP only), delete for ever, clear all. */
public class DustbinActTest extends AppTest {

    /**
     * The creation time is pushed back one minute per character of the text, so "a" is one minute
     * old and "bb" two. This gives the rows a fixed order, and the first test relies on row 0
     * being "a". The row is written to the local database before it is returned.
     */
    private static SdDiaryData diary(String text, int state, String remark) {
        SdDiaryData data = new SdDiaryData();
        data.setTextData(text);
        data.setTextType("日常");
        data.setState(state);
        data.setRemark(remark);
        data.setRemark1("1");
        data.setCreateTime(new Date(System.currentTimeMillis() - text.length() * 60_000L));
        DBHelper.getInstance().addDiaryData(data);
        return data;
    }

    /**
     * Saves a user that has only an id, parsed from a JSON literal, as the logged-in user that the
     * screen reads.
     */
    private static void logIn(int uid) {
        StorageUtil.saveLoginStatus(ApplicationData.appContext, DataParseTools.gson.fromJson("{\"id\":" + uid + "}", SdUser.class));
    }

    /** Taps the row and returns the popup it opens (restore, delete, cancel). */
    private static View tap(DustbinAct act, int row) {
        // The list has to be measured and laid out before it creates view holders. Without this,
        // findViewHolderForAdapterPosition returns null and the click below fails.
        act.mRv.measure(0, 0);
        act.mRv.layout(0, 0, 480, 2000);
        act.mRv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.itemLayout).performClick();
        // The popup is read from the application's shadow, which keeps the most recent PopupWindow
        // shown.
        PopupWindow popup = shadowOf(act.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void deletedDiariesAreListedDeletedForEverAndClearedAfterConfirming() {
        logIn(71);
        // Only the two diaries with state 2 are listed. The state 0 diary stays in the database to
        // the end and is the single row left at the last assertion.
        diary("a", 2, "9001");
        diary("bb", 2, "9002");
        diary("ccc", 0, null);
        DustbinAct act = Robolectric.buildActivity(DustbinAct.class).setup().get();
        assertEquals(2, act.adapter.getItemCount());
        assertEquals(View.VISIBLE, act.mRv.getVisibility());

        tap(act, 0).findViewById(R.id.tv_cancel).performClick();
        assertFalse(shadowOf(act.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(2, act.adapter.getItemCount());

        // Deleting is asynchronous, so the test polls until the list shrinks to one. The remaining
        // row is "bb".
        tap(act, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> act.adapter.getItemCount() == 1);
        assertEquals("bb", act.adapter.diaries.get(0).getTextData());

        // Clearing does nothing until the positive button of the confirmation dialog is pressed.
        act.mClearTv.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "回收站已清空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, act.adapter.getItemCount());
        // Once the bin is empty, the hint and the open-VIP views are shown.
        assertEquals(View.VISIBLE, act.mHintLin.getVisibility());
        assertEquals(View.VISIBLE, act.mOpenVip.getVisibility());
        assertEquals(1, DBHelper.getInstance().getAllDiaryData().size());
    }

    @Test
    public void restoreOpensTheVipPromptUntilTheServerSaysVip() throws Throwable {
        logIn(72);
        // The diary is posted synchronously through xUtils. The data field of the reply is taken
        // as the server's id for it.
        RequestParams upload = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/qing-1.0/diarydata/upload");
        upload.addBodyParameter("uid", "72");
        upload.addBodyParameter("textData", "gone");
        upload.addBodyParameter("state", "2");
        String serverId = DataParseTools.gson.fromJson(x.http().postSync(upload, String.class), Result.class).getData();
        diary("gone", 2, serverId);
        DustbinAct act = Robolectric.buildActivity(DustbinAct.class).setup().get();

        // The user is not yet VIP, so restore starts VIPAct with open_type "DustbinAct" and the
        // row stays in the list.
        tap(act, 0).findViewById(R.id.tv_renew).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(act).getNextStartedActivity();
        assertEquals(VIPAct.class.getName(), prompt.getComponent().getClassName());
        assertEquals("DustbinAct", prompt.getStringExtra("open_type"));
        assertEquals(1, act.adapter.getItemCount());

        StandInServer.markPaid(72, "永久版");
        tap(act, 0).findViewById(R.id.tv_renew).performClick();
        waitFor(() -> act.adapter.getItemCount() == 0);
        // After a restore that succeeds, the local row found by that server id has state 0 again.
        assertEquals(0, (int) DBHelper.getInstance().getDiaryDataByRemark(Integer.parseInt(serverId)).getState());
    }
}
