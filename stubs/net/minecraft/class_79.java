// Stand-in for Minecraft's LootPoolEntry with its Builder (plain: a described entry with conditions).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_79 {
    private final String description;

    class_79(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

    public abstract static class class_80<T extends class_80<T>> {
        final List<class_5341.class_210> conditions = new ArrayList<>();

        public T method_421(class_5341.class_210 condition) {
            conditions.add(condition);
            return self();
        }

        protected abstract T self();

        abstract class_79 build();
    }
}
