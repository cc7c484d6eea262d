/*
 * Tests exporting diaries to a text file. Each test seeds dated diaries in the local database,
 * opens the export screen and picks a date range through DatePickerDialogs, which narrows the
 * list. Export first checks VIP status with the server, and a user who is not paid is sent to a
 * screen with open_type "ExportDiaryAct". After StorageUtil's user is marked paid, export writes a
 * file under FileCommon.DATA and reports its path in a dialog. That dialog can then open the file
 * through a content URI.
 */
package com.vallanex.softdiary.view.ui.my.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;
import com.vallanex.softdiary.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.GregorianCalendar;

import server.StandInServer;

/** Exporting the diaries of a date range to a text file (VIP only). */
public class ExportDiaryActTest extends AppTest {

    private static SdDiaryData diary(String text, int state, int month, int day) {
        SdDiaryData data = new SdDiaryData();
        data.setTextData(text);
        data.setState(state);
        // GregorianCalendar counts months from zero, so month 2 is March. The date picker and the
        // displayed "2024-03-10" use the same convention.
        data.setCreateTime(new GregorianCalendar(2024, month, day, 10, 0).getTime());
        DBHelper.getInstance().addDiaryData(data);
        return data;
    }

    private static void pick(int year, int month, int day) {
        // The picker is whatever dialog the clicked row showed last. Idling the main looper lets
        // the date-set callback update the label and the list.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRangesDiariesAreExportedToATextFileOnceTheServerSaysVip() throws Exception {
        StorageUtil.saveLoginStatus(ApplicationData.appContext, DataParseTools.gson.fromJson("{\"id\":81}", SdUser.class));
        SdDiaryData first = diary("first", 0, 2, 10);
        SdDiaryData second = diary("second", 0, 2, 12);
        diary("binned", 2, 2, 11);
        diary("later", 0, 4, 1);
        ExportDiaryAct act = Robolectric.buildActivity(ExportDiaryAct.class).setup().get();
        // Only the three diaries with state 0 are listed, and "binned" (state 2) is left out.
        assertEquals(3, act.diaryAdapter.getItemCount());

        act.mStartTimeLin.performClick();
        pick(2024, 2, 10);
        act.mEndTimeLin.performClick();
        // The range March 10 to March 12 keeps "first" and "second" and drops "later", which is in
        // May.
        pick(2024, 2, 12);
        assertEquals("2024-03-10", act.mStartTimeTv.getText().toString());
        assertEquals("2024-03-12", act.mEndTimeTv.getText().toString());
        assertEquals(2, act.diaryAdapter.getItemCount());

        act.mExportBtn.performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals("ExportDiaryAct", shadowOf(act).getNextStartedActivity().getStringExtra("open_type"));

        StandInServer.markPaid(81, "半年版");
        // The current dialog is kept so the wait below can notice when a new one, the success
        // dialog, appears.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        act.mExportBtn.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != picker);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) done.findViewById(android.R.id.message)).getText().toString();
        // The file name is the text after the last '/' in the message, and the file is looked up
        // in FileCommon.DATA.
        String name = message.substring(message.lastIndexOf('/') + 1);
        File file = new File(FileCommon.DATA, name);
        assertTrue(message, message.startsWith("日记导出成功，文件保存在：") && name.endsWith(".txt"));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String line = "\n\n-----------------------\n\n";
        // The file lists the newest diary first. Each entry is its creation time from
        // toLocaleString, a blank line, the text, and then the dashed separator.
        assertEquals(second.getCreateTime().toLocaleString() + "\n\nsecond" + line + first.getCreateTime().toLocaleString() + "\n\nfirst" + line, text);

        // The negative button opens a chooser. The intent it wraps views the file as text/plain
        // through a content URI whose bytes match the file.
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = open.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("text/plain", open.getType());
        assertEquals(text, new String(act.getContentResolver().openInputStream(uri).readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void aVipWhoHasWrittenNoDiaryYetIsToldThereIsNothingToExport() {
        StorageUtil.saveLoginStatus(ApplicationData.appContext, DataParseTools.gson.fromJson("{\"id\":82}", SdUser.class));
        StandInServer.markPaid(82, "半年版");
        ExportDiaryAct act = Robolectric.buildActivity(ExportDiaryAct.class).setup().get();
        // With no range picked, the start defaults to 2019-06-01 and the end to today.
        assertEquals("2019-06-01", act.mStartTimeTv.getText().toString());
        assertEquals(DateUtils.getYMD(new Date()), act.mEndTimeTv.getText().toString());

        act.mStartTimeLin.performClick();
        pick(2024, 2, 10);
        assertEquals("2024-03-10", act.mStartTimeTv.getText().toString());
        act.mExportBtn.performClick();
        // This user is VIP but has no diaries, so export stops with a toast instead of a file.
        waitFor(() -> "该时间段暂无可导出日记".equals(ShadowToast.getTextOfLatestToast()));
    }
}
