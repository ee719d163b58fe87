package com.google.firebase.auth;

import java.util.UUID;

/** Stand-in for Firebase Auth's user: anonymous, with a uid generated once. */
public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString();

    public String getUid() {
        return uid;
    }

    /** Whether the user is anonymous. */
    public boolean H0() {
        return true;
    }
}
