// Stand-in for firebase-database's DataSnapshot (not the library itself), written from the app's
// calls: ShareLocationFragment logs it and reads getValue(UserLocation.class).
package com.google.firebase.database;

/** The value at one path when a listener was told. */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The value as an object of the class, its fields filled from the stored map by name; null
     * when nothing is stored at the path.
     */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
