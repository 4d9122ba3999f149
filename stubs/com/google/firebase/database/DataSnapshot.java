// Stand-in for the Firebase Realtime Database client: the value of one node at one moment.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** A String, or an instance of a model class whose fields are filled from the children of the same name. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        if (type == String.class) return (T) String.valueOf(value);
        if (!(value instanceof Map)) throw new IllegalStateException("Can't convert " + value + " to " + type.getName());
        try {
            T model = type.getDeclaredConstructor().newInstance();
            for (Field f : type.getDeclaredFields()) {
                Object child = ((Map<?, ?>) value).get(f.getName());
                if (child == null) continue;
                f.setAccessible(true);
                f.set(model, f.getType() == String.class ? String.valueOf(child) : child);
            }
            return model;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new IllegalStateException(type.getName() + ": " + e);
        }
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) for (Object child : ((Map<?, ?>) value).values()) children.add(new DataSnapshot(child));
        return children;
    }
}
