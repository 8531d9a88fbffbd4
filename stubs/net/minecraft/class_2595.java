// Stand-in for Minecraft's ChestBlockEntity (plain: only what this mod calls).
package net.minecraft;

public class class_2595 extends class_2621 {
    public class_2595(class_2338 pos) {
        super(pos);
    }
}
