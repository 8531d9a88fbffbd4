/*
 * Declares a Mixin class that targets class_442 and exists only on the client.
 */
package nortatro.thelongnightjar.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;

/**
 * The CLIENT environment annotation keeps this class out of server runs.
 */
@Mixin(class_442.class)
@Environment(EnvType.CLIENT)
public class TitleScreenQuitMixin {
}
