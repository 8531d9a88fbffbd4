// Stand-in for Minecraft's PathNodeType (plain: only the kinds this mod names).
package net.minecraft;

public enum class_7 {
    field_4, field_18
}
