// Stand-in for Minecraft's Block (plain: only what this mod calls).
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

public class class_2248 extends class_4970 {
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        this.defaultState = new class_2680(this, new TreeMap<>());
    }

    /** Adds properties with their default values to the default state. */
    final void withProperties(class_2769<?>... properties) {
        Map<String, Comparable<?>> values = new TreeMap<>();
        for (class_2769<?> property : properties) {
            values.put(property.name, property.defaultValue);
        }
        defaultState = new class_2680(this, values);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return id != null ? id.toString() : "unregistered block";
    }
}
