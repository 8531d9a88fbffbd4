// Stand-in for Minecraft's ArmorMaterials (plain: only what this mod calls).
package net.minecraft;

public enum class_1740 implements class_1741 {
    field_21977
}
