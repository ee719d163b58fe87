package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Stand-in for Firestore's collection reference over the store in FirebaseFirestore. */
public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    /** Reads every document directly under this collection. */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        String prefix = path + "/";
        for (Map.Entry<String, Map<String, Object>> doc : FirebaseFirestore.documents.entrySet()) {
            String key = doc.getKey();
            if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0) {
                found.add(new QueryDocumentSnapshot(new HashMap<>(doc.getValue())));
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    /** Writes data as a new document with a generated id. */
    public Task<Void> add(Map<String, Object> data) {
        // Firestore's add yields the new DocumentReference; this stub yields Void.
        return new DocumentReference(path + "/" + UUID.randomUUID()).set(data);
    }
}
