// Stand-in for Minecraft's EntityAttribute (plain: only what this mod calls).
package net.minecraft;

public class class_1320 {
    final String name;

    class_1320(String name) {
        this.name = name;
    }
}
