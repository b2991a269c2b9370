/*
 * Small working replacement for the Firebase Realtime Database client: the whole tree lives in
 * memory in this process, Java objects are mapped to and from it with Gson, and single-value
 * listeners are called on the main thread.
 */
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A path of names separated by "/", such as "config/wallpaper". */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
