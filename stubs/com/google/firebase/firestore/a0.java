package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

/** Stand-in for Firestore's query snapshot (shrunk name a0): the documents of a collection. */
public class a0 implements Iterable<z> {
    private final List<z> documents;

    a0(List<z> documents) {
        this.documents = documents;
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<z> iterator() {
        return documents.iterator();
    }
}
