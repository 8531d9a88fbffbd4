// Stand-in for Minecraft's LootNumberProvider (plain: a described number).
package net.minecraft;

public interface class_5658 {
}
