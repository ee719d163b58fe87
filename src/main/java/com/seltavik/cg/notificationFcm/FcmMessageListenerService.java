/*
 * Turns each push message into an Intent that carries four data values under the extra names
 * FcmUpdateDbIntentService reads, and queues it as work for that service instead of handling it
 * here. A key missing from the message gives a null extra.
 */
package com.seltavik.cg.notificationFcm;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives push messages and hands their data to FcmUpdateDbIntentService. Data keys: message,
 * update_data_body, imageName and next_ready_topic.
 */
public class FcmMessageListenerService extends FirebaseMessagingService {
    /**
     * Fixed job id used for every enqueueWork call to FcmUpdateDbIntentService, since
     * JobIntentService expects one id per service class.
     */
    static final int JOB_ID = 544;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Intent intent = new Intent(this, FcmUpdateDbIntentService.class);
        intent.putExtra("intent_fcm_message_str", data.get("message"));
        intent.putExtra("intent_fcm_update_data_body_str", data.get("update_data_body"));
        intent.putExtra("imageName", data.get("imageName"));
        intent.putExtra("intent_fcm_next_ready_topic", data.get("next_ready_topic"));
        JobIntentService.enqueueWork(this, FcmUpdateDbIntentService.class, JOB_ID, intent);
    }
}
