/*
 * Drives SettingAct under Robolectric through its switches, pickers, dialogs and account actions,
 * and checks each UI action against what it leaves behind: shared preferences, login storage, the
 * job scheduler, started and stopped services, bus events and the diary database. The helpers open
 * a fresh activity, store a logged-in user, drain the main looper and press the latest dialog's
 * positive button. Many steps depend on idle(), because fragment dialogs and posted callbacks only
 * take effect once the looper has run. Several tests open a second activity to show that a value
 * was read back from storage and not just left in the old views.
 */
package com.vallanex.softdiary.view.ui.my.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.model.Newest;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.service.BackgroundService;
import com.vallanex.softdiary.service.InitService;
import com.vallanex.softdiary.view.dialog.TextSizeDialog;
import com.vallanex.softdiary.view.ui.my.BusRecorder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.job.JobScheduler;

public class SettingActTest extends AppTest {

    /**
     * Runs the full create, start and resume lifecycle, so the views are bound before a test
     * clicks them.
     */
    private static SettingAct open() {
        return Robolectric.buildActivity(SettingAct.class).setup().get();
    }

    /**
     * Stores user id 63 as logged in, which gives the logout and close-account flows an account to
     * clear; the logout test's like row uses the same id as its uid.
     */
    private static void logIn() {
        StorageUtil.saveLoginStatus(ApplicationData.appContext, DataParseTools.gson.fromJson("{\"id\":63,\"name\":\"阿木\"}", SdUser.class));
    }

    /**
     * Runs every task queued on the main looper; dialog fragments and posted work only appear
     * after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes an AlertDialog has been shown; otherwise getLatestAlertDialog returns null and the
     * click throws. The idle afterwards lets the click's follow-up work run before the test
     * asserts.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Idles first because a DialogFragment is added by a pending fragment transaction, and
     * findFragmentByTag returns null until that runs. The cast assumes the tag names a
     * DialogFragment.
     */
    private static Dialog fragmentDialog(SettingAct act, String tag) {
        idle();
        return ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void reminderIsStoredInTheFormatTheReminderCompares() {
        SettingAct act = open();
        // With no stored time, switching the reminder on saves the default "19:30", sets the flag
        // and schedules the job checked below.
        act.line_switch_remind.performClick();
        assertTrue(act.switch_remind.isChecked());
        assertEquals("19:30", SharedPreferencesUtil.getInstance().readRemindTime());
        assertTrue(SharedPreferencesUtil.getInstance().readisRemind());
        JobScheduler jobs = (JobScheduler) act.getSystemService(Application.JOB_SCHEDULER_SERVICE);
        // Only the first pending job is checked, so this expects the reminder job to be the only
        // one scheduled.
        assertEquals(InitService.JOB_ID, jobs.getAllPendingJobs().get(0).getId());

        act.line_remind_time.performClick();
        TimePickerDialog picker = (TimePickerDialog) fragmentDialog(act, "hi喽");
        // For 8:05 the label shows an unpadded hour and spaces around the colon ("8 : 05"), while
        // the preference holds "8:05" with no spaces; the asserts pin both formats.
        picker.updateTime(8, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("8 : 05", act.tv_time.getText().toString());
        assertEquals("8:05", SharedPreferencesUtil.getInstance().readRemindTime());

        // Switching off and on again must keep the picked time rather than fall back to the
        // default.
        act.line_switch_remind.performClick();
        assertFalse(SharedPreferencesUtil.getInstance().readisRemind());
        act.line_switch_remind.performClick();
        assertTrue(SharedPreferencesUtil.getInstance().readisRemind());
        assertEquals("8:05", SharedPreferencesUtil.getInstance().readRemindTime());
        // A new activity instance shows the time it reads back from preferences.
        assertEquals("8:05", open().tv_time.getText().toString());
    }

    @Test
    public void aReminderSwitchedOffStaysOffAndKeepsItsTime() {
        // RemindAct uses the same stored reminder settings: 21:00 set there and the switch turned
        // off must show up in a fresh RemindAct and in SettingAct.
        RemindAct remind = Robolectric.buildActivity(RemindAct.class).setup().get();
        remind.onTimeSet(null, 21, 0);
        remind.switch_remind.setChecked(false);
        assertFalse(Robolectric.buildActivity(RemindAct.class).setup().get().switch_remind.isChecked());
        SettingAct act = open();
        // With the reminder off, the time row does not respond to clicks.
        assertFalse(act.line_remind_time.isClickable());
        // setChecked goes straight through the switch's listener, unlike a click on the row;
        // switching back on must reuse the stored "21:00", not the default.
        act.switch_remind.setChecked(true);
        assertEquals("21:00", SharedPreferencesUtil.getInstance().readRemindTime());
        act.switch_remind.setChecked(false);
        assertFalse(open().line_remind_time.isClickable());
    }

    @Test
    public void switchesAndPickersApplyTheirSettings() {
        SettingAct act = open();
        // Created before the actions it records; its seen list is checked below for the bus event
        // names they post.
        BusRecorder bus = new BusRecorder();
        act.line_switch_notice.performClick();
        // Each notice toggle starts or stops BackgroundService, and the stored switch follows it.
        assertEquals(BackgroundService.class.getName(), shadowOf(act).getNextStartedService().getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getInstance().getSwitch_notice());
        act.line_switch_notice.performClick();
        assertEquals(BackgroundService.class.getName(), shadowOf(act).getNextStoppedService().getComponent().getClassName());
        assertFalse(SharedPreferencesUtil.getInstance().getSwitch_notice());

        act.switch_night.setChecked(true);
        // Night mode dims the window to alpha 0.5 and stores the night flag.
        assertEquals(0.5f, act.getWindow().getAttributes().alpha, 0f);
        assertTrue(StorageUtil.readnight(act));

        // This row stores "y" under "switch_yc" and posts "refresh_diary_fg" on the bus.
        act.mYCRe.performClick();
        assertEquals("y", SPUtils.getData("switch_yc"));
        assertTrue(bus.seen.contains("refresh_diary_fg"));

        act.line_switch_mode.performClick();
        AlertDialog cards = (AlertDialog) fragmentDialog(act, "CardPickerDialog");
        // Selects list position 2; after confirming, ThemeHelper reports theme 2 and the bus has
        // seen both "code:400" and "style".
        cards.getListView().performItemClick(null, 2, 2);
        cards.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, ThemeHelper.getTheme(act));
        assertTrue(bus.seen.contains("code:400") && bus.seen.contains("style"));

        act.mTextSizeRe.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TextSizeDialog);
    }

    @Test
    public void agreementAndPrivacyPagesShowTheirText() throws Exception {
        SettingAct act = open();
        act.tv_software_agreement.performClick();
        // StatementAct is built from the intent the click started, so it receives the same extras
        // that SettingAct sent.
        StatementAct statement = Robolectric.buildActivity(StatementAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertTrue(statement.statementTv.getText().toString().startsWith("用户协议"));
        // The back icon finishes the page.
        statement.ivBack.performClick();
        assertTrue(statement.isFinishing());

        act.tv_privacy.performClick();
        PriAct privacy = Robolectric.buildActivity(PriAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        // The privacy page loads a bundled asset; the asset is also read as UTF-8 to check that it
        // holds the expected text.
        String page = shadowOf(privacy.mWv).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy.html", page);
        assertTrue(new String(privacy.getAssets().open("privacy.html").readAllBytes(), "UTF-8").contains("隐私政策"));
        privacy.ivBack.performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void logoutWipesTheAccountAfterConfirming() {
        logIn();
        // A like row for user 63 with type "3"; after logout, querying with this same object must
        // return nothing.
        Newest liked = new Newest();
        liked.setId(5);
        liked.setUid(63);
        liked.setType("3");
        SdDiaryDataDBHelper.getInstance().insertLike(liked);
        SettingAct act = open();
        BusRecorder bus = new BusRecorder();
        // With a user logged in, the logout row is visible.
        assertEquals(View.VISIBLE, act.findViewById(com.vallanex.softdiary.R.id.lv_logout).getVisibility());
        act.tv_logout.performClick();
        confirm();
        assertFalse(StorageUtil.readLoginStatus(act));
        assertTrue(SdDiaryDataDBHelper.getInstance().queryByType(liked).isEmpty());
        assertTrue(bus.seen.contains("autoRefresh") && bus.seen.contains("logout1"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void closeAccountDeletesItOnTheServerAndWipesIt() {
        logIn();
        SettingAct act = open();
        BusRecorder bus = new BusRecorder();
        act.tv_close.performClick();
        confirm();
        // Closing the account ends asynchronously, so the test waits for the activity to finish
        // before checking the toast, the login state and the bus.
        waitFor(act::isFinishing);
        assertEquals("账号已被注销", ShadowToast.getTextOfLatestToast());
        assertFalse(StorageUtil.readLoginStatus(act));
        assertTrue(bus.seen.contains("logout1"));
    }
}
