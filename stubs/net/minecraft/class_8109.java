// Stand-in for Minecraft's DamageSources (plain: only what this mod calls).
package net.minecraft;

public class class_8109 {
    public class_1282 method_48830() {
        return new class_1282("generic", null);
    }
}
