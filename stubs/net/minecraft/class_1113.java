// Stand-in for Minecraft's SoundInstance (plain: only what the sound manager reads).
package net.minecraft;

public interface class_1113 {
    class_2960 getId();

    float getVolume();

    float getPitch();
}
