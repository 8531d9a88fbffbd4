// Stand-in for Minecraft's ParticleEffect (plain: only what this mod calls).
package net.minecraft;

public class class_2394 {
    private final String name;

    class_2394(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
