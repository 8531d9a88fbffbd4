// Stand-in for Minecraft's NbtCompound (plain: only what this mod calls).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Object> values = new HashMap<>();

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public long method_10537(String key) {
        return values.get(key) instanceof Long l ? l : 0L;
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public boolean method_10577(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /**
     * Stores and hands back copies of the array, whereas Minecraft's compound shares the caller's
     * array both ways.
     */
    public void method_10564(String key, long[] value) {
        values.put(key, value.clone());
    }

    public long[] method_10565(String key) {
        return values.get(key) instanceof long[] a ? a.clone() : new long[0];
    }
}
