/*
 * On boot completion, reschedules the term-of-the-day notification through
 * WodNotificationScheduler when the "show_term_of_the_day_notification" preference (true by
 * default) allows it. Notification settings are initialised and diagnostic output is printed for
 * every broadcast, before the action is checked.
 */
package com.seltavik.cg.downloadProcess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.sync.CommonUtils;

import com.seltavik.cg.notificationWod.WodNotificationScheduler;

import java.util.Calendar;

public class GetBootEventBroadcastReceiver extends BroadcastReceiver{
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("notification call from boot complete");
        prefs = context.getSharedPreferences("myPref",Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        CommonUtils.initNotificationSettings(context);
        System.out.println("notification show "+prefs.getBoolean("show_term_of_the_day_notification", true));
        Calendar c = Calendar.getInstance();
        System.out.println("Current time =&gt; " + c.getTime());
        // Calendar.HOUR is the 12-hour field and nothing is zero-padded, so 14:05:09 prints as
        // 2:5:9.
        String time=""+c.get(Calendar.HOUR)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND);
        System.out.println(time);
        if(intent.getAction()!=null&&intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED"))
        {
            // When the user has turned the notification off, nothing is scheduled and only a
            // message is printed.
            if(prefs.getBoolean("show_term_of_the_day_notification", true))
            {
                // The first-call flag is written only on Lollipop and above, and older releases go
                // straight to scheduling.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    // This flag is set before scheduleWod, which clears it again.
                    prefsEditor.putBoolean("wod_call_for_first_time", true).apply();
                }
                System.out.println();
                WodNotificationScheduler scheduler = new WodNotificationScheduler(context);
                scheduler.scheduleWod();
            }
            else
            {System.out.println("Alarm service gets Stopped");}
        }
    }
}
