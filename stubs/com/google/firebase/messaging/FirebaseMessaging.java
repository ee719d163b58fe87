package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Firebase Messaging's topic subscriptions: keeps the set of subscribed topics. */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public final Set<String> topics = ConcurrentHashMap.newKeySet();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Subscribes to topic. */
    public void g(String topic) {
        topics.add(topic);
    }

    /** Unsubscribes from topic. */
    public void h(String topic) {
        topics.remove(topic);
    }
}
