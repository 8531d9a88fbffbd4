// Stand-in for Minecraft's ItemEntity (plain: only what this mod calls).
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.field_6052, world);
        this.stack = stack;
        setPosition(x, y, z);
    }

    @Override
    protected void method_5693() {
    }

    /** Nothing picks items up in this host. */
    public void method_6982(int pickupDelay) {
    }

    public class_1799 method_6983() {
        return stack;
    }
}
