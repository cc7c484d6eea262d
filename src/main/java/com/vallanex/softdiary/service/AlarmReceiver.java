/*
 * On each broadcast it starts the reminder check in InitService. On API 26 and later the check is
 * enqueued as JobIntentService work with an empty intent; otherwise the nested BaseService is
 * started as a plain service.
 */
package com.vallanex.softdiary.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            InitService.enqueueWork(context, new Intent());
        } else {
            Intent new_intent = new Intent(context, InitService.BaseService.class);
            context.startService(new_intent);
        }
    }
}
