/*
 * Part of the in-memory replacement for the Firebase Realtime Database client: the address of one
 * node of the tree that FirebaseDatabase holds.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** Stores the object at this node, replacing what was there; null removes the node. */
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject parent = database.root;
            String[] names = names();
            for (int i = 0; i < names.length - 1; i++) {
                JsonElement next = parent.get(names[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(names[i], next);
                }
                parent = next.getAsJsonObject();
            }
            String last = names[names.length - 1];
            if (value == null) {
                parent.remove(last);
            } else {
                parent.add(last, new Gson().toJsonTree(value));
            }
        }
    }

    /** Reports the node's current value once, on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (database) {
            JsonElement node = database.root;
            for (String name : names()) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
            }
            snapshot = new DataSnapshot(node == null ? null : node.deepCopy());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private String[] names() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
