// Stand-in for Minecraft's SoundCategory (plain: only what this mod calls).
package net.minecraft;

public enum class_3419 {
    field_15245("blocks"), field_15248("players");

    final String label;

    class_3419(String label) {
        this.label = label;
    }
}
