// Stand-in for firebase-database's ValueEventListener (not the library itself), written from the
// app's calls: ShareLocationFragment implements onDataChange and onCancelled.
package com.google.firebase.database;

/** Told, on the main thread, the value at a path: once when attached and again on each change. */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
