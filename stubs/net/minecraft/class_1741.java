// Stand-in for Minecraft's ArmorMaterial (plain: only what this mod calls).
package net.minecraft;

public interface class_1741 {
}
