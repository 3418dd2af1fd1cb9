// Stand-in for Firebase's FirebaseInstanceId (firebase-iid, not served by any registry reached
// here). There is no Firebase behind it: the token is made on this device and kept for the life
// of the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
