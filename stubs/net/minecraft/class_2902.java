// Stand-in for Minecraft's Heightmap (plain: only what this mod calls; every type is the same here but
// OCEAN_FLOOR, which skips water).
package net.minecraft;

public class class_2902 {
    public enum class_2903 {
        field_13197, field_13200, field_13202, field_13203
    }
}
