/*
 * Part of the in-memory replacement for the Firebase Realtime Database client: receives a node's
 * value, or the error that stopped the read.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
