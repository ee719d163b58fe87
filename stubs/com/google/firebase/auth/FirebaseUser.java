package com.google.firebase.auth;

import java.util.UUID;

/** Stand-in for Firebase Auth's user: anonymous, with a uid generated once. */
public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString();

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return true;
    }
}
