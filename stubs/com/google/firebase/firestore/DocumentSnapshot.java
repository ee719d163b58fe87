package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in for Firestore's document snapshot. */
public class DocumentSnapshot {
    final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    /** The field's value, or null. */
    public Object get(String field) {
        return data.get(field);
    }
}
