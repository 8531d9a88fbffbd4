// Stand-in for Minecraft's Chunk: a view of 16x16 columns of a world's block map.
package net.minecraft;

public class class_2791 {
    protected final class_1937 world;
    private final class_1923 pos;

    public class_2791(class_1937 world, class_1923 pos) {
        this.world = world;
        this.pos = pos;
    }

    public class_1923 method_12004() {
        return pos;
    }

    public class_2680 method_8320(class_2338 pos) {
        return world.method_8320(pos);
    }

    /** Writes the block straight into the world's map, with no world hooks. */
    public class_2680 method_12010(class_2338 pos, class_2680 state, boolean moved) {
        class_2680 old = world.method_8320(pos);
        world.setBlockDirect(pos.method_10062(), state);
        return old;
    }

    public boolean method_39297() {
        return false;
    }
}
