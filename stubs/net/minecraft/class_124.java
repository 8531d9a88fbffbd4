// Stand-in for Minecraft's Formatting (plain: only what this mod calls).
package net.minecraft;

public enum class_124 {
    field_1054, field_1056, field_1063, field_1065, field_1076, field_1079
}
