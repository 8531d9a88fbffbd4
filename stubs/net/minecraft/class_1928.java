// Stand-in for Minecraft's GameRules: the boolean rules this mod reads and writes.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_1928 {
    public static final class_4313<class_4310> field_19390 = new class_4313<>("doMobSpawning");
    public static final class_4313<class_4310> field_19396 = new class_4313<>("doDaylightCycle");
    private final Map<class_4313<?>, class_4310> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T method_20746(class_4313<T> key) {
        return (T) rules.computeIfAbsent(key, k -> new class_4310());
    }

    public boolean method_8355(class_4313<class_4310> rule) {
        return method_20746(rule).method_20753();
    }

    public static final class class_4313<T> {
        private final String name;

        class_4313(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static class class_4310 {
        private boolean value = true;

        public boolean method_20753() {
            return value;
        }

        public void method_20758(boolean value, MinecraftServer server) {
            // The server is ignored and no change callback runs, unlike Minecraft, which notifies
            // the rule's listeners.
            this.value = value;
        }
    }
}
