// Stand-in for Minecraft's EntityDimensions (plain: only what this mod calls).
package net.minecraft;

public class class_4048 {
    final float width;
    final float height;

    private class_4048(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static class_4048 method_18384(float width, float height) {
        return new class_4048(width, height);
    }
}
