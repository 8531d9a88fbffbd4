// Stand-in for Minecraft's DamageSource (plain: only what this mod calls).
package net.minecraft;

public class class_1282 {
    private final String name;
    private final class_1297 attacker;

    public class_1282(String name, class_1297 attacker) {
        this.name = name;
        this.attacker = attacker;
    }

    public String method_5525() {
        return name;
    }

    public class_1297 method_5529() {
        return attacker;
    }
}
