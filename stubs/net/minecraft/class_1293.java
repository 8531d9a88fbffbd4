// Stand-in for Minecraft's StatusEffectInstance (plain: only what this mod calls).
package net.minecraft;

public class class_1293 {
    final class_1291 type;
    final int duration;
    final int amplifier;

    /**
     * Ignores ambient, particle and icon flags, unlike Minecraft.
     */
    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public String toString() {
        return type.name + " for " + duration + " ticks, amplifier " + amplifier;
    }
}
