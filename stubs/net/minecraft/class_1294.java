// Stand-in for Minecraft's StatusEffects (plain: only what this mod calls).
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5907 = new class_1291("minecraft:resistance");
    public static final class_1291 field_5909 = new class_1291("minecraft:slowness");
    public static final class_1291 field_5911 = new class_1291("minecraft:weakness");

    private class_1294() {
    }
}
