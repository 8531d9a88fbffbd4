// Stand-in for Minecraft's ParticleTypes (plain: only what this mod calls).
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_11251 = new class_2394("minecraft:smoke");

    private class_2398() {
    }
}
