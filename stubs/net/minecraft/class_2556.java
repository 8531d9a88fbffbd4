// Stand-in for Minecraft's MessageType (plain: its Parameters, handed to chat listeners).
package net.minecraft;

public class class_2556 {
    public static class class_7602 {
    }
}
