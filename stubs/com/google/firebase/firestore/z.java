package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in for Firestore's query document snapshot (shrunk name z): one document of a query. */
public class z extends h_2 {
    z(Map<String, Object> data) {
        super(data);
    }

    /** The document's field map. */
    public Map<String, Object> f() {
        return data;
    }
}
