// Stand-in for Minecraft's Keyboard (plain: only what this mod calls).
package net.minecraft;

public class class_309 {
    public boolean method_1468(int key) {
        return false;
    }
}
