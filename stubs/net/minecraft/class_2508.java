// Stand-in for Minecraft's SignBlock (plain: only what this mod calls).
package net.minecraft;

public class class_2508 extends class_2248 {
    public static final class_2769<Integer> field_11559 = new class_2769<>("rotation", 0);

    public class_2508(class_4970.class_2251 settings) {
        super(settings);
        withProperties(field_11559);
    }
}
