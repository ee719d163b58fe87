/*
 * Robolectric tests of push updates: FcmMessageListenerService queues the message, and
 * FcmUpdateDbIntentService applies the update body to the content and user databases, deletes
 * images, posts notification 544 and moves the topic subscription. A shadow JobScheduler keeps the
 * queued work, so the test can call onHandleWork with it directly. The failure case checks that an
 * update naming a missing table leaves the stored topic unchanged and posts nothing.
 */
package com.seltavik.cg.notificationFcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import app.TestSupport;
import app.sync.LocalDatabase;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Installs the work-keeping shadow in place of the default JobScheduler shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushUpdateTest.WorkKeepingJobScheduler.class)
public class PushUpdateTest {

    /** Keeps the work that is queued, as the host would, so that the test can hand it on. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Every work item passed to enqueue, in order; the first test expects exactly one.
         */
        static final List<JobWorkItem> work = new ArrayList<JobWorkItem>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // Records the item before delegating, so normal scheduling still takes place.
            work.add(item);
            return super.enqueue(job, item);
        }
    }

    @Test
    public void pushMessageUpdatesTheContentAndMovesTheTopic() throws Exception {
        Context context = TestSupport.context();
        SQLiteDatabase content = TestSupport.contentDatabase();
        // Lion lists two images in one comma-separated field, and both files are created in the
        // category folder for the imagechange record to remove.
        content.execSQL("INSERT INTO animal VALUES (2, 'Lion', 'big cat', 'lion.png,lion2.png', 'Cats', 'v'),"
                + " (3, 'Tiger', 'striped', 'tiger.png', 'Cats', 'v')");
        // Tiger is also a favourite, so its delete must clear the favourite row too.
        new LocalDatabase(true).insertEntity(3, "Tiger", "tiger.png", "animal", "Cats", "v", 1);
        File[] images = {new File(TestSupport.imageFolder(), "lion.png"), new File(TestSupport.imageFolder(), "lion2.png")};
        TestSupport.imageFolder().mkdirs();
        for (File image : images) {
            image.createNewFile();
        }
        // The current topic is 1.0, subscribed both plain and under the venice prefix, with 544
        // leading each name.
        context.getSharedPreferences("myPref", 0).edit().putString("subscribed_topic", "1.0").apply();
        FirebaseMessaging.getInstance().subscribeToTopic("544.1.0");
        FirebaseMessaging.getInstance().subscribeToTopic("venice.544.1.0");

        Map<String, String> data = new HashMap<String, String>();
        data.put("message", "New facts about cats");
        data.put("next_ready_topic", "2.0");
        // Records are split by ^^, fields by #@# and name from value by #$#; the second record's
        // value is empty, so description becomes empty text.
        data.put("update_data_body", "entity_id#$#2#@#table_name#$#animal#@#column_name#$#name#@#value#$#King#@#action#$#update"
                + "^^entity_id#$#2#@#table_name#$#animal#@#column_name#$#description#@#value#$##@#action#$#update"
                + "^^entity_id#$#3#@#table_name#$#animal#@#action#$#delete"
                + "^^entity_id#$#2#@#table_name#$#animal#@#action#$#imagechange");
        // Receiving must queue exactly one work item, which the next statement runs by hand.
        Robolectric.setupService(FcmMessageListenerService.class).onMessageReceived(new RemoteMessage(data));
        assertEquals(1, WorkKeepingJobScheduler.work.size());
        Robolectric.setupService(FcmUpdateDbIntentService.class)
                .onHandleWork(WorkKeepingJobScheduler.work.get(0).getIntent());

        // Lion is renamed King with an empty description, and Tiger is gone from content and from
        // favourites.
        assertEquals(1, content.rawQuery("SELECT * FROM animal WHERE id = 2 AND name = 'King' AND description = ''", null).getCount());
        assertEquals(0, content.rawQuery("SELECT * FROM animal WHERE id = 3", null).getCount());
        assertEquals(0, TestSupport.userDatabase().rawQuery("SELECT * FROM favourite", null).getCount());
        assertFalse(images[0].exists() || images[1].exists());
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(544);
        assertEquals("New facts about cats", notification.extras.getString(Notification.EXTRA_TEXT));
        // Both 1.0 names are dropped and both 2.0 names subscribed, and subscribed_topic becomes
        // 2.0.
        assertEquals(new HashSet<String>(Arrays.asList("544.2.0", "venice.544.2.0")), FirebaseMessaging.getInstance().topics);
        assertEquals("2.0", context.getSharedPreferences("myPref", 0).getString("subscribed_topic", null));
    }

    @Test
    public void failedUpdateKeepsTheTopicAndPostsNothing() throws Exception {
        Context context = TestSupport.context();
        TestSupport.contentDatabase();
        context.getSharedPreferences("myPref", 0).edit().putString("subscribed_topic", "1.0").apply();
        // The first record targets a table named missing, and no imageName extra is given.
        Intent intent = new Intent().putExtra("intent_fcm_message_str", "New facts").putExtra("intent_fcm_next_ready_topic", "2.0")
                .putExtra("intent_fcm_update_data_body_str", "entity_id#$#2#@#table_name#$#missing#@#column_name#$#name#@#value#$#King"
                        + "#@#action#$#update^^entity_id#$#3#@#table_name#$#animal#@#action#$#delete");
        Robolectric.setupService(FcmUpdateDbIntentService.class).onHandleWork(intent);
        // The failed update leaves subscribed_topic at 1.0 and posts no notification 544.
        assertEquals("1.0", context.getSharedPreferences("myPref", 0).getString("subscribed_topic", null));
        assertNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification(544));
    }
}
