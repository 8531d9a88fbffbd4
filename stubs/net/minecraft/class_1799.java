// Stand-in for Minecraft's ItemStack (plain: only what this mod calls).
package net.minecraft;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null);
    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 getItem() {
        return item;
    }

    public boolean isEmpty() {
        // Only a null item counts as empty, because this stub has no count.
        return item == null;
    }

    public class_1839 method_7976() {
        return item != null && item.food ? class_1839.field_8950 : class_1839.field_8952;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : item.toString();
    }
}
