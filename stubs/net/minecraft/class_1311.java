// Stand-in for Minecraft's SpawnGroup (plain: only what this mod calls).
package net.minecraft;

public enum class_1311 {
    field_6302, field_17715
}
