/*
 * Posts a tappable high-importance notification that opens AddDiaryAct, registering its channel
 * first on Android 8.0 and later. An increasing stored id makes each call add a new notification
 * instead of replacing the last.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import android.os.Build;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;

public class NotificationUtils {
    public static void notificationMessage(Context context){
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //判断平台代码
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //创建NotificationChannel
                String channelId = "channel_id_1";
                String channelName = "channel_name_1";
                // This id must match the one passed to the builder below, or on Android 8.0 and
                // later the notification is not shown.
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                //注册通道
                notificationManager.createNotificationChannel(channel);
            }

            //跳转Activity
            Intent intent = new Intent(context, AddDiaryAct.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            //创建Notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_1");
            builder.setSmallIcon(R.mipmap.app_icon);    //状态栏小图标
            builder.setContentTitle("记录今日");    //标题
            builder.setContentText("点击进入日记");  //内容
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);  //打开Activity

            //提交通知栏
            int id = SPUtils.getData("notification_id",1);
            // The id starts at 1 and is stored incremented after posting, e.g. the first call uses
            // id 1 and saves 2.
            notificationManager.notify(id, builder.build());
            SPUtils.putData("notification_id",id+1);
        }catch (Exception e){
            // Any failure, such as a null manager, is only printed, and nothing is posted.
            e.printStackTrace();
        }
    }

}
