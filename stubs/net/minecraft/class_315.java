// Stand-in for Minecraft's GameOptions (plain: only what this mod calls).
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    private final class_7172<Boolean> fullscreen = new class_7172<>();

    public class_7172<Boolean> method_42447() {
        return fullscreen;
    }
}
