// Stand-in for Minecraft's EntityModel (plain: only what this mod calls).
package net.minecraft;

public abstract class class_583<T extends class_1297> {
}
