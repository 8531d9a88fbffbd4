// Stand-in for Minecraft's BlockSoundGroup (plain: only what this mod calls).
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_44608 = new class_2498(1.0F, 1.0F, class_3417.STEP_STONE);
    static final class_2498 STONE = new class_2498(1.0F, 1.0F, class_3417.STEP_STONE);
    static final class_2498 GRASS = new class_2498(1.0F, 1.0F, class_3417.STEP_GRASS);
    static final class_2498 WOOD = new class_2498(1.0F, 1.0F, class_3417.STEP_WOOD);

    private final float volume;
    private final float pitch;
    /**
     * Only the step sound is kept; Minecraft also keeps break, place, hit and fall.
     */
    private final class_3414 stepSound;

    class_2498(float volume, float pitch, class_3414 stepSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.stepSound = stepSound;
    }

    public class_3414 method_10594() {
        return stepSound;
    }

    public float method_10597() {
        return volume;
    }

    public float method_10599() {
        return pitch;
    }
}
