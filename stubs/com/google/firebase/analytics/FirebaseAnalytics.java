package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for Firebase Analytics: events are only written to the log. */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String event, String value) {
        // Only logged here; Firebase Analytics sends events to its servers.
        Log.i("FirebaseAnalytics", event + ": " + value);
    }
}
