package com.google.firebase.auth;

/** Stand-in for Firebase Auth: one anonymous user with a generated uid is signed in. */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final FirebaseUser user = new FirebaseUser();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase Auth with nobody signed in.
     */
    public FirebaseUser getCurrentUser() {
        return user;
    }
}
