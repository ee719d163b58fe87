package com.google.firebase.firestore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Firebase Firestore client (shrunk name m): an in-memory store of documents by
 * path, shared by the whole process. A leading "/" in a path is ignored.
 */
public class m {
    private static final m INSTANCE = new m();
    static final Map<String, Map<String, Object>> documents = new ConcurrentHashMap<>();

    public static m getInstance() {
        return INSTANCE;
    }

    /** The document at path. */
    public DocumentReference c(String path) {
        return new DocumentReference(trim(path));
    }

    public b collection(String path) {
        return new b(trim(path));
    }

    static String trim(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
