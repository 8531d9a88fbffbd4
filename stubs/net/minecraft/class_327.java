// Stand-in for Minecraft's TextRenderer: 6 px per character (plain: only what this mod calls).
package net.minecraft;

public class class_327 {
    public int method_1727(String text) {
        return text.length() * 6;
    }
}
