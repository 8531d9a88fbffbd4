// Stand-in for Minecraft's ModelPart (plain: no cuboids, nothing is drawn).
package net.minecraft;

public final class class_630 {
}
