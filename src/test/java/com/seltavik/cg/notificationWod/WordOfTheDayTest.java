/*
 * Robolectric tests of the word-of-the-day notification path, from boot through to the posted
 * notification. The boot receiver should schedule job 1991 unless the
 * "show_term_of_the_day_notification" preference in "myPref" is false. The scheduler should delay
 * that job until the hour and minute the user chose. The job service's background task should
 * queue work under WodNotificationTask.JOB_ID, and that work should turn a word row and its image
 * into notification 1.
 */
package com.seltavik.cg.notificationWod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import app.TestSupport;

import com.seltavik.cg.downloadProcess.GetBootEventBroadcastReceiver;
import com.seltavik.cg.venice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayTest {
    private final Context context = TestSupport.context();
    private JobScheduler jobs;
    private SQLiteDatabase content;

    @Before
    public void setUp() throws Exception {
        // Each test reads and writes its word rows through this database handle.
        content = TestSupport.contentDatabase();
        jobs = context.getSystemService(JobScheduler.class);
    }

    @Test
    public void bootReschedulesTheJobUnlessTurnedOff() {
        new GetBootEventBroadcastReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(jobs.getPendingJob(1991));

        // Clearing job 1991 first means the empty check below sees only what the second boot
        // schedules.
        jobs.cancelAll();
        context.getSharedPreferences("myPref", 0).edit().putBoolean("show_term_of_the_day_notification", false).apply();
        new GetBootEventBroadcastReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }

    @Test
    public void laterSchedulingWaitsForTheChosenTime() {
        new GetBootEventBroadcastReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Calendar inTwoHours = Calendar.getInstance();
        inTwoHours.add(Calendar.HOUR_OF_DAY, 2);
        // The target is two hours ahead at minute precision, so the seconds of the current time
        // are lost. For example, at 10:15:40 the target is 12:15, so the latency is 7,160,000 ms.
        context.getSharedPreferences("myPref", 0).edit().putInt("wod_set_time_in_hours", inTwoHours.get(Calendar.HOUR_OF_DAY))
                .putInt("wod_set_time_in_min", inTwoHours.get(Calendar.MINUTE)).apply();
        new WodNotificationScheduler(context).scheduleWod();
        long latency = jobs.getPendingJob(1991).getMinLatencyMillis();
        // The accepted range is above 7,080,000 ms and at most 7,200,000 ms, which allows up to
        // two minutes for lost seconds and test run time.
        assertTrue(latency > 2 * 3600_000L - 120_000L && latency <= 2 * 3600_000L);
    }

    @Test
    public void jobQueuesTheWorkThatPostsTheWordOfTheDay() throws Exception {
        content.execSQL("INSERT INTO category VALUES ('Words', 'ld_word', 'word_view')");
        // This is the only word inserted, so the notification must show its name and text.
        content.execSQL("INSERT INTO ld_word VALUES (1, 'ciao', 'hello in Italian', 'ciao.png', 'Words', 'word_view')");
        // The logo is saved as ciao.png, the image file the word row names, so that the
        // notification can get the large icon checked at the end.
        TestSupport.imageFolder().mkdirs();
        try (InputStream logo = context.getResources().openRawResource(R.drawable.logo);
             FileOutputStream out = new FileOutputStream(new File(TestSupport.imageFolder(), "ciao.png"))) {
            out.write(logo.readAllBytes());
        }
        // The task runs after the job's own check of the pending jobs, as its thread would.
        List<Runnable> started = new ArrayList<Runnable>();
        // Collecting the task's runnables instead of running them holds back its work until the
        // line after the job starts.
        ShadowPausedAsyncTask.overrideExecutor(started::add);
        Robolectric.setupService(WodJobService.class).onStartJob(null);
        started.forEach(Runnable::run);
        assertNotNull(jobs.getPendingJob(WodNotificationTask.JOB_ID));

        Robolectric.setupService(WodGenerateNotificationService.class).onHandleWork(new Intent());
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("ciao", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello in Italian", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getLargeIcon());
    }

    @Test
    public void noEntryPostsNoNotification() {
        // This test inserts no word rows, so the work finds no entry.
        Robolectric.setupService(WodGenerateNotificationService.class).onHandleWork(new Intent());
        assertNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1));
    }
}
