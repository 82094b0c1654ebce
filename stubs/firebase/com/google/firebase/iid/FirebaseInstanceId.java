/*
 * Stand-in for Firebase's instance id, which can't be had here (see README): only the members the
 * app calls. The token is made at random once per app process, which under the host is one
 * install.
 */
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
        // Never null; Firebase's may be null.
        return token;
    }
}
