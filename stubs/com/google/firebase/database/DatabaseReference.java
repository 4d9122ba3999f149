// Stand-in for the Firebase Realtime Database client: a path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        // Runs of slashes are collapsed and trimmed, but names are not checked, whereas the
        // Firebase client throws a DatabaseException for names containing characters such as '.',
        // '#', '$', '[' or ']'.
        return new DatabaseReference(db, (path + "/" + name).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    /** The listener gets the current value now and after every write at, above or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listeners.add(Map.entry(this, listener));
        post(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.listeners.removeIf(entry -> entry.getValue() == listener);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        Map<String, Object> node = db.root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) node.put(keys[i], next = new TreeMap<String, Object>());
            node = (Map<String, Object>) next;
        }
        Object tree = toTree(value);
        if (path.isEmpty()) {
            db.root.clear();
            if (tree instanceof Map) db.root.putAll((Map<String, Object>) tree);
        } else if (tree == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], tree);
        }
        for (Map.Entry<DatabaseReference, ValueEventListener> entry : db.listeners) {
            String other = entry.getKey().path;
            if (within(path, other) || within(other, path)) entry.getKey().post(entry.getValue());
        }
    }

    private static boolean within(String inner, String outer) {
        return outer.isEmpty() || inner.equals(outer) || inner.startsWith(outer + "/");
    }

    private void post(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(read());
        db.main.post(() -> listener.onDataChange(snapshot));
    }

    private Object read() {
        Object node = db.root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Maps become sorted trees, a model object becomes a map of its fields, other values stay. */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        Map<String, Object> tree = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) tree.put(String.valueOf(e.getKey()), toTree(e.getValue()));
            } else {
                // Every declared instance field is read here, private ones included, whereas the
                // Firebase client serializes a model through its public getters and public fields.
                for (Field f : value.getClass().getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    tree.put(f.getName(), toTree(f.get(value)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        tree.values().removeIf(v -> v == null);
        return tree.isEmpty() ? null : tree;
    }
}
