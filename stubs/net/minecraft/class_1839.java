// Stand-in for Minecraft's UseAction (plain: only what this mod calls).
package net.minecraft;

public enum class_1839 {
    field_8952, field_8950
}
