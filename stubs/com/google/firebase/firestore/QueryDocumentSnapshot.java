package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in for Firestore's query document snapshot: one document of a query. */
public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(Map<String, Object> data) {
        super(data);
    }

    /** The document's field map. */
    public Map<String, Object> getData() {
        return data;
    }
}
