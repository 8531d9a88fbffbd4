package nortatro.thelongnightjar.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks on world block-state updates; the handlers are currently empty.
 */
@Mixin(class_1937.class)
public abstract class LevelMixin {
    /**
     * cancellable lets a handler stop the update by setting a return value; this one sets none, so
     * the update always runs.
     */
    @Inject(
            method = "method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z",
            at = @At("HEAD"),
            cancellable = true)
    private void thelongnightjar$cancelWorldTorchSimple(class_2338 pos, class_2680 state, int flags,
            CallbackInfoReturnable<Boolean> cir) {
    }

    @Inject(
            method = "method_30092(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;II)Z",
            at = @At("HEAD"),
            cancellable = true)
    private void thelongnightjar$cancelWorldTorchRecursive(class_2338 pos, class_2680 state, int flags,
            int recursionLeft, CallbackInfoReturnable<Boolean> cir) {
    }

    /**
     * TAIL hooks run only on paths reaching the final return, so early returns from the update
     * skip them.
     */
    @Inject(
            method = "method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z",
            at = @At("TAIL"))
    private void thelongnightjar$trackTorchStateSimple(class_2338 pos, class_2680 state, int flags,
            CallbackInfoReturnable<Boolean> cir) {
    }

    @Inject(
            method = "method_30092(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;II)Z",
            at = @At("TAIL"))
    private void thelongnightjar$trackTorchStateRecursive(class_2338 pos, class_2680 state, int flags,
            int recursionLeft, CallbackInfoReturnable<Boolean> cir) {
    }
}
