// Stand-in for Minecraft's LootTableEntry: an entry naming another loot table.
package net.minecraft;

/**
 * Builds a text description, not Minecraft's real loot table entry.
 */
public class class_83 {
    public static class_79.class_80<?> method_428(class_2960 id) {
        return new Builder(id);
    }

    static final class Builder extends class_79.class_80<Builder> {
        private final class_2960 id;

        Builder(class_2960 id) {
            this.id = id;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        class_79 build() {
            StringBuilder text = new StringBuilder("loot_table " + id);
            conditions.forEach(c -> text.append(" (").append(c.describe()).append(")"));
            return new class_79(text.toString());
        }
    }
}
