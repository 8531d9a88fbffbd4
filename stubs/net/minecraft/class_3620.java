// Stand-in for Minecraft's MapColor (plain: only what this mod calls).
package net.minecraft;

public class class_3620 {
    public static final class_3620 field_16022 = new class_3620();
}
