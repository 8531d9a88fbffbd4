// Stand-in for Minecraft's Registry (plain: only what this mod calls).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    /** The entry under this id, or null. */
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    /** The id of this entry, or null. */
    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }
}
