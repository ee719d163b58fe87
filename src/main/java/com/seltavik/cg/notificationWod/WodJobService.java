/*
 * Job run by the job scheduler at the chosen time of day on Lollipop and above. When the
 * term-of-the-day preference is on, it starts WodNotificationTask and then, if any job is pending,
 * cancels the fixed word-of-the-day job and has WodNotificationScheduler schedule the next run.
 * With the preference off nothing is rescheduled, so the daily runs stop.
 */
package com.seltavik.cg.notificationWod;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;

import app.sync.CommonUtils;

import java.util.List;

public class WodJobService extends JobService {
    private SharedPreferences preferences;

    @Override
    public boolean onStartJob(JobParameters params) {
        preferences = getApplicationContext().getSharedPreferences("myPref", MODE_PRIVATE);
        CommonUtils.initialize(this);
        if (preferences.getBoolean("show_term_of_the_day_notification", true)) {
            new WodNotificationTask(getApplicationContext()).execute();
            System.out.println("notification job scheduler in");

            JobScheduler jobScheduler = (JobScheduler) getSystemService( Context.JOB_SCHEDULER_SERVICE );
            try {
                List<JobInfo> jobInfo = jobScheduler.getAllPendingJobs();
                // Rescheduling happens only when the pending list is non-empty; scheduleWod
                // computes a fresh delay to the next chosen time.
                if (jobInfo.size() > 0) {
                    // The word-of-the-day job that WodNotificationScheduler schedules, not whichever
                    // job is pending first.
                    int jobId = WodNotificationScheduler.JOB_ID;
                    jobScheduler.cancel(jobId);
                    System.out.println("notification jobid cancel" + jobId);
                    new WodNotificationScheduler(getApplicationContext()).scheduleWod();
                }
            }catch (Exception e){
                System.out.println("notification jobid cancel error"+e);
                e.printStackTrace();
            }
        }

        //Tell the job scheduler that the job is done
        try {
            jobFinished(params, false);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returning false tells the scheduler no work is still running; onStopJob also returns
        // false, so a stopped job is not retried.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
