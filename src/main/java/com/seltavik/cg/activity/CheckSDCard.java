package com.seltavik.cg.activity;

import android.app.Activity;
import android.os.Bundle;

import app.sync.CommonUtils;
import app.sync.LocalDatabase;

import com.seltavik.cg.notificationWod.WodNotificationScheduler;

/**
 * The launcher: sets up the base path, the notification defaults and the content database, and
 * schedules the word of the day.
 */
public class CheckSDCard extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, since the later steps work under the base path that it sets up.
        CommonUtils.initialize(this);
        CommonUtils.initNotificationSettings(this);
        LocalDatabase.createContentDatabase(this);
        new WodNotificationScheduler(this).scheduleWod();
    }
}
