/*
 * Launches CheckSDCard once through Robolectric and prints the base path, whether the content
 * database file exists and the pending job 1991, asserting nothing.
 */
package com.seltavik.cg.activity;

import android.app.job.JobScheduler;

import app.TestSupport;
import app.common.core.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The start command's example: Robolectric launches CheckSDCard as a launcher would. */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() {
        Robolectric.buildActivity(CheckSDCard.class).setup();
        File database = new File(StoragePaths.basePath + "country_guide/country_guide.db");
        System.out.println("Base path: " + StoragePaths.basePath);
        System.out.println("Content database: " + database + (database.exists() ? " (created)" : " (missing)"));
        // getPendingJob gives null when the job is not scheduled, which prints as "null".
        System.out.println("Pending job: " + TestSupport.context().getSystemService(JobScheduler.class).getPendingJob(1991));
    }
}
