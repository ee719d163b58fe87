/*
 * Launches CheckSDCard under Robolectric after putting a row into an existing content database,
 * then checks that job 1991 is pending and that the row survived the launch.
 */
package com.seltavik.cg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.job.JobScheduler;
import android.database.sqlite.SQLiteDatabase;

import app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckSDCardTest {

    @Test
    public void launchSchedulesWordOfTheDayAndKeepsTheContentDatabase() throws Exception {
        SQLiteDatabase content = TestSupport.contentDatabase();
        content.execSQL("INSERT INTO places (id, name) VALUES (1, 'Venice')");
        Robolectric.buildActivity(CheckSDCard.class).setup();
        assertNotNull(TestSupport.context().getSystemService(JobScheduler.class).getPendingJob(1991));
        // Still one row, so the createContentDatabase call in onCreate kept the existing database.
        assertEquals(1, content.rawQuery("SELECT * FROM places", null).getCount());
    }
}
