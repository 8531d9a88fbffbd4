// Stand-in for Minecraft's ClientPlayNetworkHandler (handed to client receivers; nothing is read from it).
package net.minecraft;

public class class_634 {
}
