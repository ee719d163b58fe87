package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firestore's document reference: reads and writes one document of the shared store. */
public class DocumentReference {
    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    /** Reads the document; a missing one reads as all fields null. */
    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = FirebaseFirestore.documents.get(path);
        return Tasks.forResult(new DocumentSnapshot(data == null ? new HashMap<>() : new HashMap<>(data)));
    }

    public Task<Void> set(Map<String, Object> data) {
        FirebaseFirestore.documents.put(path, new HashMap<>(data));
        // Already complete here, unlike Firestore, whose writes complete asynchronously.
        return Tasks.forResult(null);
    }
}
