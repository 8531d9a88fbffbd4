/*
 * Client-only mixin on the stop method of class_310 that may divert one shutdown into
 * StareShutdownScreen instead. It first defers to StareShutdownScreen.isExitAllowed(); otherwise,
 * on a random roll, it shows the screen and cancels the stop. A static flag keeps this to one
 * diversion per run.
 */
package nortatro.thelongnightjar.mixin.client;

import nortatro.thelongnightjar.client.screen.StareShutdownScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftStopMixin {

    /**
     * Static and set only inside this class, never cleared here, so after one diversion each later
     * stop call either takes the exit-allowed path or falls through to the real shutdown.
     */
    private static boolean showing = false;
    /**
     * With 0.75, about three in four first stop attempts are diverted; the rest shut down at once.
     */
    private static final float CHANCE = 0.75f;

    @Inject(
        method = "method_1592",
        at = @At("HEAD"),
        cancellable = true
    )
    private void thelongnightjar$showStareBeforeExit(CallbackInfo ci) {
        // Checked first so that once the screen permits exit, the stop proceeds even though
        // showing is already true.
        if (StareShutdownScreen.isExitAllowed()) {
            return; // exit already allowed
        }
        // Math.random() returns a value in [0, 1), so for example a draw of 0.8 fails the test and
        // the original stop continues.
        if (!showing && Math.random() < CHANCE) {
            showing = true;

            // Get the Minecraft singleton instance
            class_310 mc = (class_310) (Object) this;

            // The double cast through Object is needed because the mixin class is not a subclass
            // of class_310 at compile time, even though at run time this is that instance.
            StareShutdownScreen.show(mc);
            // Cancelling at HEAD skips the whole stop body for this call only.
            ci.cancel(); // cancel real shutdown this time
            return;
        }
        // else normal shutdown
    }
}
