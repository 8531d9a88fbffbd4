// Stand-in for Minecraft's DefaultAttributeContainer with its Builder, and the defaults per entity type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5132 {
    private static final Map<class_1299<?>, class_5132> DEFAULTS = new HashMap<>();
    private final Map<class_1320, Double> values;

    private class_5132(Map<class_1320, Double> values) {
        this.values = values;
    }

    /** Registers the default attributes of an entity type (what FabricDefaultAttributeRegistry does). */
    public static void register(class_1299<?> type, class_5132 container) {
        DEFAULTS.put(type, container);
    }

    static double get(class_1299<?> type, class_1320 attribute, double fallback) {
        class_5132 container = DEFAULTS.get(type);
        return container == null ? fallback : container.values.getOrDefault(attribute, fallback);
    }

    public static class class_5133 {
        private final Map<class_1320, Double> values = new HashMap<>();

        public class_5133 method_26868(class_1320 attribute, double baseValue) {
            values.put(attribute, baseValue);
            return this;
        }

        public class_5132 method_26866() {
            return new class_5132(new HashMap<>(values));
        }
    }
}
