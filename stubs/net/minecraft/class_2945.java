// Stand-in for Minecraft's DataTracker (plain: only what this mod calls).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private static int nextId;
    private final Map<Integer, Object> values = new HashMap<>();

    public class_2945(class_1297 entity) {
    }

    /**
     * Ids come from one counter shared by all entity classes, which are ignored here; Minecraft
     * numbers them per entity class.
     */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> dataHandler) {
        return new class_2940<>(nextId++);
    }

    public <T> void method_12784(class_2940<T> key, T initialValue) {
        values.put(key.id, initialValue);
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key.id)) {
            throw new IllegalArgumentException("Unregistered data value " + key.id);
        }
        values.put(key.id, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key.id)) {
            throw new IllegalArgumentException("Unregistered data value " + key.id);
        }
        return (T) values.get(key.id);
    }
}
