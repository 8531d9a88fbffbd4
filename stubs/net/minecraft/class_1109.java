// Stand-in for Minecraft's PositionedSoundInstance (plain: only what this mod calls).
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_2960 id;
    private final float volume;
    private final float pitch;

    private class_1109(class_2960 id, float volume, float pitch) {
        this.id = id;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static class_1109 method_24877(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound.method_14833(), volume, pitch);
    }

    @Override
    public class_2960 getId() {
        return id;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public float getPitch() {
        return pitch;
    }
}
