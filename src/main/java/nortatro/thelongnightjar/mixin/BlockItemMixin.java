/*
 * Brackets class_1747.method_7712 with calls into TorchPlacementTracker. At the start it passes
 * the item's block to startIfTorch; on return it calls endTorchPlacement when
 * TorchDecayManager.isTrackedTorch accepts that block's method_9564() state. LevelMixin reads the
 * resulting window through isPlayerTorchPlacementActive while the block updates of the placement
 * run.
 */
package nortatro.thelongnightjar.mixin;

import nortatro.thelongnightjar.TorchDecayManager;
import nortatro.thelongnightjar.TorchPlacementTracker;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_2248;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public abstract class BlockItemMixin {

    /**
     * Shadow of the target class's own method_7711, giving both hooks the block this item returns.
     */
    @Shadow public abstract class_2248 method_7711();

    // Placement hooks: a torch placed through this item counts as a player's placement while it runs.
    @Inject(method = "method_7712", at = @At("HEAD"))
    private void thelongnightjar$startTorchTracking(
            class_1750 context,
            CallbackInfoReturnable<class_1269> cir) {
        TorchPlacementTracker.startIfTorch(method_7711());
    }

    /**
     * RETURN hooks every return point of method_7712, so the end call follows each normal exit.
     */
    @Inject(method = "method_7712", at = @At("RETURN"))
    private void thelongnightjar$endTorchTracking(
            class_1750 context,
            CallbackInfoReturnable<class_1269> cir) {
        // The start uses startIfTorch on the block while the end uses isTrackedTorch on its
        // default state; the two tests must agree for every start to be paired with an end.
        if (TorchDecayManager.isTrackedTorch(method_7711().method_9564())) {
            TorchPlacementTracker.endTorchPlacement();
        }
    }
}
