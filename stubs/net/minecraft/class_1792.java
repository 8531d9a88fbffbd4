// Stand-in for Minecraft's Item with its Settings (plain: only what this mod calls).
package net.minecraft;

public class class_1792 {
    final boolean food;

    public class_1792(class_1793 settings) {
        this.food = settings.food;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id != null ? id.toString() : "unregistered item";
    }

    public static class class_1793 {
        boolean food;

        public class_1793 method_7889(int maxCount) {
            return this;
        }

        class_1793 food() {
            food = true;
            return this;
        }
    }
}
