// Stand-in for Minecraft's LookControl: turns the mob to face a point.
package net.minecraft;

public class class_1333 {
    private final class_1308 mob;

    public class_1333(class_1308 mob) {
        this.mob = mob;
    }

    public void method_20248(double x, double y, double z) {
        mob.faceTowards(x, y, z);
    }
}
