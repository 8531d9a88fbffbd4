// Stand-in for Minecraft's SoundManager: each sound played goes to the log (plain: only what this mod calls).
package net.minecraft;

import java.util.Locale;

public class class_1144 {
    public void method_4873(class_1113 sound) {
        example.Log.add("client sound", String.format(Locale.ROOT, "%s volume %.2f pitch %.2f",
            sound.getId(), sound.getVolume(), sound.getPitch()));
    }
}
