package com.google.firebase.firestore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Firebase Firestore client: an in-memory store of documents by path, shared by
 * the whole process. A leading "/" in a path is ignored.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    static final Map<String, Map<String, Object>> documents = new ConcurrentHashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** The document at path. */
    public DocumentReference document(String path) {
        // Unchecked here; Firestore throws on a document path with an odd segment count.
        return new DocumentReference(trim(path));
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(trim(path));
    }

    static String trim(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
