// Stand-in for firebase-database's FirebaseDatabase (not the library itself), written from the
// app's calls: FirebaseDatabase.getInstance().getReference() / getReference(String). There is no
// server: one in-memory tree per process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A process-wide tree of values addressed by slash-separated paths. Stored values are plain
 * (String, Long, Double, Boolean, List, Map); objects are turned into maps of their fields. The
 * maps are never changed once stored (a write copies the maps along its path), so snapshots can
 * share them. Value listeners are called on the main thread.
 */
public class FirebaseDatabase {

    static final Gson GSON = new Gson();

    private static FirebaseDatabase instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private FirebaseDatabase() {
    }

    /**
     * The library's getInstance() needs the default FirebaseApp to be initialized and throws
     * IllegalStateException without it; this stub makes its instance with no such check.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        // No path check here, unlike the library, which throws DatabaseException for a path
        // holding '.', '#', '$', '[' or ']'.
        return new DatabaseReference(this, splitPath(path));
    }

    static List<String> splitPath(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    synchronized void setValue(List<String> path, Object value) {
        Object oldRoot = root;
        // Objects become maps through Gson, by declared field name, unlike the library, which maps
        // public fields and getters and honours its own annotations such as @Exclude and
        // @PropertyName.
        root = put(root, path, 0, toPlain(GSON.toJsonTree(value)));
        // A listener hears of a write at, above or below its own path, if its value changed.
        for (Registration registration : registrations) {
            if (isPrefix(registration.path, path) || isPrefix(path, registration.path)) {
                Object before = get(oldRoot, registration.path);
                Object after = get(root, registration.path);
                if (before == null ? after != null : !before.equals(after)) {
                    deliver(registration.path, after, registration.listener);
                }
            }
        }
    }

    synchronized void addValueEventListener(List<String> path, ValueEventListener listener) {
        registrations.add(new Registration(path, listener));
        deliver(path, get(root, path), listener);
    }

    synchronized void addListenerForSingleValueEvent(List<String> path, ValueEventListener listener) {
        deliver(path, get(root, path), listener);
    }

    synchronized void removeEventListener(List<String> path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).path.equals(path) && registrations.get(i).listener == listener) {
                registrations.remove(i);
            }
        }
    }

    private void deliver(List<String> path, Object value, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static Object get(Object node, List<String> path) {
        for (String key : path) {
            // A path into a stored List reads null here, unlike the library, which keeps lists as
            // maps keyed by index so that such a path reaches the element.
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** A copy of node with value at path[index..]; maps left empty are removed. */
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(index);
        Object child = put(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** JSON tree to plain values; whole numbers become Long, others Double. */
    private static Object toPlain(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                Object child = toPlain(entry.getValue());
                if (child != null) {
                    map.put(entry.getKey(), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(toPlain(item));
            }
            return list.isEmpty() ? null : list;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            Number number = primitive.getAsNumber();
            if (number instanceof Long || number instanceof Integer || number instanceof Short
                    || number instanceof Byte || number instanceof BigInteger) {
                return number.longValue();
            }
            double d = number.doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < (1L << 53)) {
                return (long) d;
            }
            return d;
        }
        return primitive.getAsString();
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
