package com.vallanex.softdiary.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;

import org.junit.Test;

import java.util.Calendar;

public class InitServiceTest extends AppTest {

    @Test
    public void remindsAtTheTimePickedInSettings() throws Exception {
        if (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(3000);
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.MINUTE);
        // as SettingAct.onTimeSet stores the picked time
        SharedPreferencesUtil.getInstance().setRemind_time(now.get(Calendar.HOUR_OF_DAY) + ":" + (minute < 10 ? "0" : "") + minute, true);

        Thread service = new Thread(() -> InitService.BaseService.commonInit(null));
        service.setDaemon(true);
        service.start();
        NotificationManager nm = (NotificationManager) ApplicationData.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        while (service.isAlive()) {
            service.interrupt();
            service.join(100);
        }
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("记录今日", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("2024-03-10 09:05:00", DateUtils.stampToDates(String.valueOf(DateUtils.strchangeDate("2024-03-10 09:05:00").getTime())));
        assertEquals("周日", DateUtils.dateToWeek("2024-03-10"));
    }
}
