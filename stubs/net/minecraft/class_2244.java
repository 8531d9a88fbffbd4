// Stand-in for Minecraft's BedBlock (plain: only what this mod calls).
package net.minecraft;

public class class_2244 extends class_2248 {
    public class_2244(class_4970.class_2251 settings) {
        super(settings);
    }

    /** A click on the bed: the player tries to sleep in it. */
    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        player.method_7269(pos);
        return class_1269.field_5812;
    }
}
