// Stand-in for Minecraft's BlockState: a block with property values (plain: only what this mod calls).
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

public class class_2680 extends class_4970.class_4971 {
    private final Map<String, Comparable<?>> values;

    class_2680(class_2248 block, Map<String, Comparable<?>> values) {
        super(block);
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Object value = values.get(property.name);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property.name + " as it does not exist in " + block);
        }
        return (T) value;
    }

    /**
     * Builds a new state each call, compared by value, while Minecraft returns one shared state
     * for each set of values.
     */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property.name)) {
            throw new IllegalArgumentException("Cannot set property " + property.name + " as it does not exist in " + block);
        }
        Map<String, Comparable<?>> copy = new TreeMap<>(values);
        copy.put(property.name, value);
        return new class_2680(block, copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        String props = values.toString().replace('{', '[').replace('}', ']').replace(", ", ",");
        return block + (values.isEmpty() ? "" : props.toLowerCase());
    }
}
