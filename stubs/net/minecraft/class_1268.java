// Stand-in for Minecraft's Hand (plain: only what this mod calls).
package net.minecraft;

public enum class_1268 {
    field_5808
}
