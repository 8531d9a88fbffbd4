// Stand-in for Minecraft's Direction (plain: only what this mod calls).
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0),
    field_11036(0, 1, 0),
    field_11043(0, 0, -1),
    field_11035(0, 0, 1),
    field_11039(-1, 0, 0),
    field_11034(1, 0, 0);

    final int dx;
    final int dy;
    final int dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** Horizontal facing for a yaw in degrees: south, west, north, east. */
    static class_2350 fromYaw(double yaw) {
        class_2350[] order = {field_11035, field_11039, field_11043, field_11034};
        return order[(int) Math.floor(yaw / 90.0 + 0.5) & 3];
    }
}
