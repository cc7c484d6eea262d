/*
 * Runs the remind check as an endless loop in commonInit. Once a minute the loop reads the saved
 * remind time and remind switch from SharedPreferencesUtil. When the switch is on and
 * DateUtils.getHM matches that time, it posts a notification through NotificationUtils. The loop
 * is reached either as JobIntentService work through enqueueWork or through the nested
 * IntentService BaseService. It has no exit condition, so it holds its worker thread until an
 * exception, including an interrupt during the sleep, ends it.
 */
package com.vallanex.softdiary.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.NotificationUtils;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;

/**
 * 项目初始化
 */

public class InitService extends JobIntentService {
    public static final int JOB_ID = 10111;

    /**
     * Every enqueue uses the same JOB_ID, which JobIntentService requires for a given service
     * class.
     */
    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, InitService.class, JOB_ID, work);
    }

    @Override
    public void onHandleWork(Intent intent) {
        BaseService.commonInit(intent);
    }

    public static class BaseService extends IntentService {
        public static boolean bReqOpenDecent = false;
        private static AlertDialog.Builder normalDialog;

        /**
         * The system creates services through a no-argument constructor. The name labels the
         * IntentService worker thread.
         */
        public BaseService() {
            super("initservice");
        }

        public BaseService(String name) {
            super(name);
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public void onHandleIntent(Intent intent) {
            commonInit(intent);
        }

        public static void commonInit(Intent intent) {
            try {
                String rTime;
                while (true) {
                    rTime = SharedPreferencesUtil.getInstance().readRemindTime();
                    // Both values are re-read each pass, so a changed time or switch applies from
                    // the next check.
                    if (SharedPreferencesUtil.getInstance().readisRemind() && DateUtils.getHM().equals(rTime)) {
                        NotificationUtils.notificationMessage(ApplicationData.appContext);
                    }
                    // Sleeps 60 s between checks. An interrupt throws InterruptedException, which
                    // lands in the catch and ends the loop.
                    Thread.sleep(1000 * 60);
                }

            } catch(Exception e){
                e.printStackTrace();
            }
        }

    }
}
