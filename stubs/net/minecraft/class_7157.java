// Stand-in for Minecraft's CommandRegistryAccess (handed to command registration; nothing is read from it).
package net.minecraft;

public class class_7157 {
}
