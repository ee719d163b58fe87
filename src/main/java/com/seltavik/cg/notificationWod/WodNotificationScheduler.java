/*
 * Schedules the daily term-of-the-day run at the hour and minute stored in preferences (default
 * 07:00). scheduleWod clears the first-time flag and picks a one-shot job on Lollipop and above or
 * a daily repeating alarm below it. When the preference is off, both paths cancel the existing
 * schedule instead.
 */
package com.seltavik.cg.notificationWod;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Calendar;
import java.util.Date;

public class WodNotificationScheduler {
    /** The job that waits for the word-of-the-day time; WodJobService runs it. */
    static final int JOB_ID = 1991;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    public WodNotificationScheduler(Context context) {
        this.context = context;
        this.preferences =  context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        this.preferencesEditor = preferences.edit();
    }

    public void scheduleWod(){
        if (preferences.getBoolean("wod_call_for_first_time", true)) {
            preferencesEditor.putBoolean("wod_call_for_first_time", false);
            preferencesEditor.apply();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleJob();
        } else {
            scheduleAlarm();
        }
    }

    /**
     * Scheduling with the fixed JOB_ID replaces any job already held under that id.
     */
    private void scheduleJob() {
        int jobId = JOB_ID;
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService( Context.JOB_SCHEDULER_SERVICE );
            ComponentName serviceName = new ComponentName(context,WodJobService.class);
            JobInfo.Builder builder = new JobInfo.Builder( jobId, serviceName );
            // Each run waits for the chosen time of day, so the time does not drift and a changed
            // time takes effect.
            long startMills = computeDelayToWodTime();
            if (preferences.getBoolean("show_term_of_the_day_notification", true)==false){
                if (jobScheduler != null) {
                    jobScheduler.cancel(jobId);
                    System.out.println("notification job scheduler chancel ");
                }
            }else {
                // The job may run from the delay until two minutes after it; at 06:30 with a 07:00
                // setting that is 1,800,000 to 1,920,000 ms.
                builder.setMinimumLatency( startMills );
                builder.setOverrideDeadline( startMills + 2 * 60 * 1000 );
                JobInfo wod_notifi_job = builder.build();
                System.out.println("notification job scheduler "+wod_notifi_job.getId()+"-"+startMills);
                jobScheduler.schedule( wod_notifi_job );
            }

    }

    private void scheduleAlarm() {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, WodAlarmReceiver.class);
        alarmIntent.putExtra("alarmId",1990);
        // Request code 1990 and the receiver class must match what WodAlarmReceiver rebuilds in
        // order to cancel this alarm.
        pendingIntent = PendingIntent.getBroadcast(context, 1990, alarmIntent, 0);
        if (preferences.getBoolean("show_term_of_the_day_notification", true)==false){
            alarmManager.cancel(pendingIntent);
        }else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt("wod_set_time_in_hours", 7));
            calendar.set(Calendar.MINUTE, preferences.getInt("wod_set_time_in_min", 0));
            calendar.set(Calendar.SECOND, 0);

            long createTime = System.currentTimeMillis();

            if (createTime > calendar.getTimeInMillis())
                calendar.add(Calendar.DATE, 1);
            // RTC does not wake the device, so a run due while it sleeps waits until it wakes.
            alarmManager.setRepeating(AlarmManager.RTC,
                    calendar.getTimeInMillis(), getRepeatIntervalMillis(), pendingIntent);
            System.out.println(" notification alarm manager");
        }
    }

    /**
     * Returns milliseconds from now to the next occurrence of the stored time. At 07:10 with a
     * 07:00 setting the target moves to tomorrow, about 86,400,000 − 600,000 = 85,800,000 ms;
     * exactly at 07:00 the delay is 0.
     */
    private long computeDelayToWodTime() {
        long delay;
        long createTime;
        //determine the difference between now and when we want the alarm to fire
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt("wod_set_time_in_hours", 7));
        calendar.set(Calendar.MINUTE, preferences.getInt("wod_set_time_in_min", 0));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        createTime = System.currentTimeMillis();

        if (createTime > calendar.getTimeInMillis())
            calendar.add(Calendar.DATE, 1);

        delay = calendar.getTimeInMillis() - System.currentTimeMillis();
        System.out.println("Date: " + calendar.getTime()+" -- "+calendar.getTimeInMillis()+"--"+System.currentTimeMillis()+" diff "+delay);
        return delay;
    }

    private int getRepeatIntervalMillis() {
        // 86,400,000 ms between alarm repeats.
        return 24 * 60 * 60 * 1000; // 24 hour interval
    }
}
