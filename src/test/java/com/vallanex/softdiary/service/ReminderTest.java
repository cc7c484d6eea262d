/*
 * Tests the daily reminder: RemindAct's switch and time picker, InitService's check that posts a
 * notification at the set time, the boot broadcast that schedules that check, and
 * BackgroundService's resident notification. Scheduled checks are counted by InitService.JOB_ID in
 * the JobScheduler, and each notification is traced to the activity its content intent opens.
 */
package com.vallanex.softdiary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.view.base.MainAct;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;
import com.vallanex.softdiary.view.ui.my.act.RemindAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.LocalTime;

public class ReminderTest extends AppTest {

    private static int pendingReminderJobs() {
        JobScheduler jobs = (JobScheduler) ApplicationData.appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Counts pending jobs with InitService's id, so 1 means the check is scheduled once.
        return (int) jobs.getAllPendingJobs().stream().filter(j -> j.getId() == InitService.JOB_ID).count();
    }

    private static String opens(Notification n) {
        // Class name of the activity started by the notification's content intent.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void remindScreenSwitchesTheReminderOnAndStartsItsCheck() {
        RemindAct act = Robolectric.buildActivity(RemindAct.class).setup().get();
        // Opening the screen shows the reminder on at 19:30 and schedules one check job.
        assertTrue(act.switch_remind.isChecked());
        assertEquals("19:30", SharedPreferencesUtil.getInstance().readRemindTime());
        assertEquals(1, pendingReminderJobs());

        act.line_remind_time.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The time picker is shown as a DialogFragment under the tag the screen uses.
        TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("hi喽")).getDialog();
        picker.updateTime(21, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picked 21:00 is saved with a two-digit hour.
        assertEquals("21:00", SharedPreferencesUtil.getInstance().readRemindTime());
    }

    @Test
    public void theCheckNotifiesAtTheSetTimeAndTheNotificationOpensTheApp() throws Exception {
        // Waits out the last seconds of a minute so the minute cannot change between setting the
        // time and the check reading it.
        while (LocalTime.now().getSecond() > 55) {
            Thread.sleep(500);
        }
        // Sets the reminder to the current minute, in getHM's form.
        SharedPreferencesUtil.getInstance().setRemind_time(DateUtils.getHM(), true);
        InitService service = Robolectric.buildService(InitService.class).create().get();
        // the check runs once a minute for ever: run it on its own thread and stop it once it has notified
        Thread loop = new Thread(() -> service.onHandleWork(new Intent()));
        loop.start();
        NotificationManager manager = (NotificationManager) ApplicationData.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 10 seconds for the first notification.
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Interrupting ends the loop, and join waits at most 5 seconds for it.
        loop.interrupt();
        loop.join(5_000);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("记录今日", shadowOf(n).getContentTitle().toString());
        assertEquals(AddDiaryAct.class.getName(), opens(n));
    }

    @Test
    public void bootStartsTheCheckAndTheResidentNotificationOpensTheReminder() {
        // The boot broadcast is expected to schedule exactly one check job.
        ApplicationData.appContext.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pendingReminderJobs());

        // startCommand puts the service in the foreground with its resident notification.
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("日记正在运行", shadowOf(n).getContentTitle().toString());
        assertEquals(RemindAct.class.getName(), opens(n));
    }

    /** Before Android 8 the resident notification is a custom view whose tap reaches this receiver. */
    @Test
    public void aTapOnTheOlderResidentNotificationOpensTheMainScreen() throws Exception {
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
        // The private receiver is read by reflection and called with the ONCLICK action, as the
        // tap would send it.
        Field tap = BackgroundService.class.getDeclaredField("receiver_onclick");
        tap.setAccessible(true);
        ((BroadcastReceiver) tap.get(service)).onReceive(service, new Intent(BackgroundService.ONCLICK));
        Intent opened = shadowOf(service).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), opened.getComponent().getClassName());
    }
}
