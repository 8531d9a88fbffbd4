// Stand-in for Minecraft's LootManager (handed to loot listeners; nothing is read from it).
package net.minecraft;

public class class_60 {
}
