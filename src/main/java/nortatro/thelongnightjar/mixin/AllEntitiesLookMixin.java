/*
 * Hooks the end of TzalmavetEntity.method_5773 so that each run hands the entity's method_5988()
 * controller a point near the nearest class_1657 within 48.0. A new random offset is drawn on
 * every run, so the point shifts slightly each time.
 */
package nortatro.thelongnightjar.mixin;

import nortatro.thelongnightjar.entity.TzalmavetEntity;

import net.minecraft.class_1657;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes Tzalmavet look towards the nearest player's eyes with slight jitter.
 */
@Mixin(TzalmavetEntity.class)
public abstract class AllEntitiesLookMixin {
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void thelongnightjar$lookAtNearestPlayer(CallbackInfo ci) {
        TzalmavetEntity self = (TzalmavetEntity) (Object) this;
        // The hook does nothing when method_5805() is false or the world's method_8608() is true.
        if (!self.method_5805() || self.method_37908().method_8608()) {
            return;
        }
        // method_18460 can yield null when nothing is in range; the check below then ends this
        // run.
        class_1657 nearest = self.method_37908().method_18460(self, 48.0);
        if (nearest == null) {
            return;
        }
        class_5819 random = self.method_6051();
        // Each offset is (r - 0.5) * jitter with r from method_43058; for r in [0, 1) that spans
        // [-0.5, 0.5), e.g. r = 0.8 gives 0.3. A larger jitter widens the spread.
        double jitter = 1.0;
        double dx = (random.method_43058() - 0.5) * jitter;
        double dy = (random.method_43058() - 0.5) * jitter;
        double dz = (random.method_43058() - 0.5) * jitter;
        // The y value comes from method_23320 while x and z come from method_23317 and
        // method_23321.
        self.method_5988().method_20248(nearest.method_23317() + dx, nearest.method_23320() + dy, nearest.method_23321() + dz);
    }
}
