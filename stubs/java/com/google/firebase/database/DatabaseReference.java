// Stand-in for firebase-database's DatabaseReference (not the library itself), written from the
// app's calls: child(String), setValue(Object) (BackgroundLocationService) and
// addValueEventListener, addListenerForSingleValueEvent and removeEventListener
// (ShareLocationFragment).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/** A path in the in-memory tree of FirebaseDatabase. */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The path below this one; "a/b" goes two levels down. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.splitPath(pathString));
        return new DatabaseReference(database, childPath);
    }

    /**
     * Stores the value at this path, replacing what was there; null removes it. An object that is
     * not a String, number, Boolean, Map or List is stored as a map of its fields.
     */
    public void setValue(Object value) {
        database.setValue(path, value);
    }

    /** The listener gets the current value, then the new one whenever it changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueEventListener(path, listener);
        return listener;
    }

    /** The listener gets the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListenerForSingleValueEvent(path, listener);
    }

    /** The listener added at this path hears of no further changes. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeEventListener(path, listener);
    }
}
