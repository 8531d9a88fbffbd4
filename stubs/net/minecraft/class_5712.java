// Stand-in for Minecraft's GameEvent (plain: only what this mod calls).
package net.minecraft;

public class class_5712 {
    public static final class_5712 field_39446 = new class_5712("minecraft:teleport");
    private final String name;

    private class_5712(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
