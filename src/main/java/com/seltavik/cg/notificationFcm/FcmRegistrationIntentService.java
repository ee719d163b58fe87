package com.seltavik.cg.notificationFcm;

/** Topic names: each topic is subscribed to both as it is and under this prefix. */
public class FcmRegistrationIntentService {
    /**
     * Changing this renames every prefixed topic, e.g. "venice.544.1.0".
     */
    public static final String topicPrefix = "venice";
}
