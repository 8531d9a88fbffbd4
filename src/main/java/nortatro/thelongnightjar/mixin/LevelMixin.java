/*
 * Wraps both class_1937 block-state setters, method_8652 and method_30092, with a HEAD hook that
 * can veto the update and a TAIL hook that updates TorchDecayManager. All four hooks decide from
 * TorchDecayManager.isTrackedTorch on the new state and
 * TorchPlacementTracker.isPlayerTorchPlacementActive, whose window BlockItemMixin opens around a
 * placement. Only class_3218 instances are affected; any other class_1937 skips both the veto and
 * the tracking.
 */
package nortatro.thelongnightjar.mixin;

import nortatro.thelongnightjar.TorchDecayManager;
import nortatro.thelongnightjar.TorchPlacementTracker;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks on world block-state updates. On server worlds a torch is refused unless a player is placing
 * it, and the decay data follows the torches that are set and removed.
 */
@Mixin(class_1937.class)
public abstract class LevelMixin {
    /**
     * cancellable lets a handler stop the update by setting a return value; a refused torch gets
     * false and the update never runs.
     */
    @Inject(
            method = "method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z",
            at = @At("HEAD"),
            cancellable = true)
    private void thelongnightjar$cancelWorldTorchSimple(class_2338 pos, class_2680 state, int flags,
            CallbackInfoReturnable<Boolean> cir) {
        thelongnightjar$refuseWorldTorch(state, cir);
    }

    /**
     * The same veto for the overload that also takes recursionLeft, so a torch cannot be set
     * through either setter outside a player placement.
     */
    @Inject(
            method = "method_30092(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;II)Z",
            at = @At("HEAD"),
            cancellable = true)
    private void thelongnightjar$cancelWorldTorchRecursive(class_2338 pos, class_2680 state, int flags,
            int recursionLeft, CallbackInfoReturnable<Boolean> cir) {
        thelongnightjar$refuseWorldTorch(state, cir);
    }

    /**
     * TAIL targets the last return of method_8652, so an exit through an earlier return skips this
     * tracking call.
     */
    @Inject(
            method = "method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z",
            at = @At("TAIL"))
    private void thelongnightjar$trackTorchStateSimple(class_2338 pos, class_2680 state, int flags,
            CallbackInfoReturnable<Boolean> cir) {
        thelongnightjar$trackTorchState(pos, state);
    }

    /**
     * Mirrors the simple setter's tracking for method_30092, so both paths keep the decay data in
     * step.
     */
    @Inject(
            method = "method_30092(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;II)Z",
            at = @At("TAIL"))
    private void thelongnightjar$trackTorchStateRecursive(class_2338 pos, class_2680 state, int flags,
            int recursionLeft, CallbackInfoReturnable<Boolean> cir) {
        thelongnightjar$trackTorchState(pos, state);
    }

    private void thelongnightjar$refuseWorldTorch(class_2680 state, CallbackInfoReturnable<Boolean> cir) {
        // All three conditions must hold to refuse: a class_3218 world, a tracked torch state and
        // no open placement window; e.g. a torch set on a server world outside a BlockItemMixin
        // window is refused, while any other state passes.
        if ((Object) this instanceof class_3218 && TorchDecayManager.isTrackedTorch(state)
                && !TorchPlacementTracker.isPlayerTorchPlacementActive()) {
            cir.setReturnValue(false);
        }
    }

    private void thelongnightjar$trackTorchState(class_2338 pos, class_2680 state) {
        // The pattern binding supplies the class_3218 that TorchDecayManager needs.
        if (!((Object) this instanceof class_3218 level)) {
            return;
        }
        // Any state that is not a tracked torch is reported as a removal at pos, whether or not a
        // torch stood there, so TorchDecayManager gets a call for every such write.
        if (!TorchDecayManager.isTrackedTorch(state)) {
            TorchDecayManager.onTorchRemoved(level, pos);
        } else if (TorchPlacementTracker.isPlayerTorchPlacementActive()) {
            TorchDecayManager.onTorchPlaced(level, pos);
        }
    }
}
