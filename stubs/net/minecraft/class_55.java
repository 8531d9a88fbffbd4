// Stand-in for Minecraft's LootPool with its Builder (plain: rolls and entries, printable).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_55 {
    private final class_5658 rolls;
    private final List<class_79> entries;

    private class_55(class_5658 rolls, List<class_79> entries) {
        this.rolls = rolls;
        this.entries = entries;
    }

    public static class_56 method_347() {
        return new class_56();
    }

    @Override
    public String toString() {
        return "pool rolls " + rolls + ": " + entries;
    }

    public static class class_56 {
        private class_5658 rolls = class_44.method_32448(1.0F);
        private final List<class_79> entries = new ArrayList<>();

        public class_56 method_352(class_5658 rolls) {
            this.rolls = rolls;
            return this;
        }

        public class_56 method_351(class_79.class_80<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public class_55 method_355() {
            return new class_55(rolls, List.copyOf(entries));
        }
    }
}
