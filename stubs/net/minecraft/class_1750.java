// Stand-in for Minecraft's ItemPlacementContext (plain: the world and position of a placement).
package net.minecraft;

public class class_1750 {
    final class_1937 world;
    final class_2338 pos;

    public class_1750(class_1937 world, class_2338 pos) {
        this.world = world;
        this.pos = pos;
    }
}
