/*
 * Keeps the app running as a foreground service with a persistent notification. onStartCommand
 * builds the notification through getNotification and, if that succeeds, promotes the service. On
 * API 26 and later the notification uses a high-importance channel and a tap opens RemindAct. On
 * older versions it uses the remind_layout custom view, whose id_notice element sends the ONCLICK
 * broadcast; receiver_onclick catches it, opens MainAct and collapses the status bar. That
 * receiver is registered only on the older path, and receiverRegistered records this so onDestroy
 * unregisters it only when it was registered.
 */
package com.vallanex.softdiary.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.view.base.MainAct;
import com.vallanex.softdiary.view.ui.my.act.RemindAct;

import java.lang.reflect.Method;

import androidx.core.app.NotificationCompat;

public class BackgroundService extends Service {
    //通道ID
    private static final String CHANNEL_ID = "com.softdiary.notification.channel";
    private static boolean isStart = false;
    public static final String ONCLICK = "com.softdiary.onclick";
    /**
     * Set only on the pre-API-26 path of getNotification. onDestroy checks it because
     * unregistering a receiver that was never registered throws.
     */
    private boolean receiverRegistered = false;
    private Notification getNotification() {
        Notification notification = null;
        PendingIntent pendingIntent = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A channel is required on API 26 and later. The builder below must use the same
                // CHANNEL_ID or the notification has no channel.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,"日记", NotificationManager.IMPORTANCE_HIGH);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(notificationChannel);

                Intent notification_intent = new Intent(this, RemindAct.class);
                // Request code 0. Tapping the notification launches RemindAct.
                pendingIntent = PendingIntent.getActivity(this, 0, notification_intent, 0);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this,CHANNEL_ID);
                builder.setContentTitle("日记正在运行");
                builder.setContentText("点击可设置通知状态");
                builder.setWhen(System.currentTimeMillis());
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher));
                builder.setContentIntent(pendingIntent);
                notification = builder.build();


            } else {
                //实例化通知栏
                notification = new Notification(R.mipmap.ic_launcher, "日记",
                        System.currentTimeMillis());
                notification.contentView = new RemoteViews(getPackageName(),
                        R.layout.remind_layout);
                //自定义通知栏
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ONCLICK);
                registerReceiver(receiver_onclick, intentFilter);
                receiverRegistered = true;
                // Broadcasts the ONCLICK action, which receiver_onclick registered just above is
                // filtered for.
                pendingIntent = PendingIntent.getBroadcast(this, 0,
                        new Intent(ONCLICK), 0);
                notification.contentView.setOnClickPendingIntent(R.id.id_notice,
                        pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null result tells onStartCommand to skip startForeground.
            return null;
        }

        return notification;
    }

    private BroadcastReceiver receiver_onclick = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any exception here, including a null action, is printed and dropped.
                if (intent.getAction().equals(ONCLICK)) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service context rather than from an activity.
                    startActivity(new Intent(getBaseContext(), MainAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    // Closes the notification shade after the tap so the opened activity is
                    // visible.
                    collapseStatusBar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Static helpers so callers can start or stop this service with only a Context.
     */
    public static void startService(Context context) {
        context.startService(new Intent(context,BackgroundService.class));
    }
    public static void stopService(Context context) {
        context.stopService(new Intent(context,BackgroundService.class));
    }

    /**
     * Closes the notification shade by calling collapsePanels by reflection on the non-public
     * StatusBarManager class. Any failure, such as the class or method not being found or the call
     * being refused, is only printed.
     */
    public void collapseStatusBar() {
        Object statusBarManager = getSystemService("statusbar");
        if (statusBarManager == null) return;
        try {
            @SuppressLint("PrivateApi") Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");

            Method method = statusbarManager.getMethod("collapsePanels");
            method.setAccessible(true);
            method.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = getNotification();
        // On null the service keeps running but is not promoted to the foreground. Otherwise it is
        // shown under notification id 321, which startForeground requires to be non-zero.
        if (notification==null) {
            return super.onStartCommand(intent, flags, startId);
        }
        //服务设置为前台服务
        startForeground(321,notification);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 接收器只在旧版本系统上注册
        if (receiverRegistered) {
            unregisterReceiver(receiver_onclick);
        }
    }
}
