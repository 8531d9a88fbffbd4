// Stand-in for Minecraft's DoubleBlockHalf (plain: only what this mod calls).
package net.minecraft;

public enum class_2756 {
    field_12607("lower");

    private final String label;

    class_2756(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
