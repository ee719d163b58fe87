package com.seltavik.cg.notificationWod;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.core.app.JobIntentService;

/**
 * Queues the work of WodGenerateNotificationService, which posts the word-of-the-day notification.
 */
public class WodNotificationTask extends AsyncTask<Void, Void, Void> {
    /** Apart from WodNotificationScheduler.JOB_ID, the job that schedules the word of the day. */
    static final int JOB_ID = 1992;
    private final Context context;

    public WodNotificationTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // JobIntentService needs the same job id on every call for this service, and a different
        // id from every other service.
        JobIntentService.enqueueWork(context, WodGenerateNotificationService.class, JOB_ID,
                new Intent(context, WodGenerateNotificationService.class));
        return null;
    }
}
