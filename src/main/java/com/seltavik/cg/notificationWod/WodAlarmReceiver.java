/*
 * Receives the repeating broadcast set by WodNotificationScheduler on devices below Lollipop and
 * runs WodNotificationTask there when the term-of-the-day preference is on (default true); on
 * Lollipop and above it cancels that alarm instead, since the job scheduler handles those devices.
 */
package com.seltavik.cg.notificationWod;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.sync.CommonUtils;

public class WodAlarmReceiver extends BroadcastReceiver {
    private SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        CommonUtils.initialize(context);
        System.out.println("notification alarm manager in ");
        // cancel the legacy alarm
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Rebuilds a pending intent with the same request code and target class as the alarm
            // (the scheduler uses 1990), so the cancel matches it; extras do not take part in that
            // match.
            int alarmId = intent.getExtras().getInt("alarmId");
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, new Intent(context, WodAlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(pendingIntent);
        }else {
            if (preferences.getBoolean("show_term_of_the_day_notification", true))
                new WodNotificationTask(context).execute();
        }
    }
}
