/*
 * Client-only mixin that cancels method_1468 of class_309 at its head and returns true for every
 * key code, so the original body never runs.
 */
package nortatro.thelongnightjar.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks the debug hotkeys by reporting every debug key combination as already handled.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_309.class)
public class DisableDebugKeysMixin {

    /**
     * cancellable = true is required, because setting a return value on the callback is what stops
     * the target method.
     */
    @Inject(
        method = "method_1468",
        at = @At("HEAD"),
        cancellable = true
    )
    private void thelongnightjar$blockF3(int keyCode, CallbackInfoReturnable<Boolean> cir) {
        // The keyCode argument is never examined, so no key is exempt; each call reports true to
        // its caller.
        cir.setReturnValue(true);
    }
}
