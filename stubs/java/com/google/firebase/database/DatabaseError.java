// Stand-in for firebase-database's DatabaseError (not the library itself), written from the app's
// calls: the parameter type of ValueEventListener.onCancelled.
package com.google.firebase.database;

/**
 * Why a listener was cancelled. The in-memory tree of this stand-in never refuses a read, so it
 * never creates one; the type is here for the onCancelled signature.
 */
public class DatabaseError {
}
