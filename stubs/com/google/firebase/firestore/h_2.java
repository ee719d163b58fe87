package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in for Firestore's document snapshot (shrunk name h_2). */
public class h_2 {
    final Map<String, Object> data;

    h_2(Map<String, Object> data) {
        this.data = data;
    }

    /** The field's value, or null. */
    public Object e(String field) {
        return data.get(field);
    }
}
