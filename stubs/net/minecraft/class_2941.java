// Stand-in for Minecraft's TrackedDataHandler (plain: only what this mod calls).
package net.minecraft;

public class class_2941<T> {
}
