/*
 * Part of the in-memory replacement for the Firebase Realtime Database client: the error given to
 * ValueEventListener.onCancelled. The in-memory tree never fails a read, so none is made here.
 */
package com.google.firebase.database;

public class DatabaseError {

    private String message;

    public String getMessage() {
        return message;
    }
}
