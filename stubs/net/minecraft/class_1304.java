// Stand-in for Minecraft's EquipmentSlot (plain: only what this mod calls).
package net.minecraft;

public enum class_1304 {
    field_6174;

    @Override
    public String toString() {
        return "chest";
    }
}
