/*
 * Ties class_3222.method_7269 to CycleController's first-night flag. Once hasFirstNightCompleted
 * is true, the HEAD hook ends every call with Either.left(field_7529) before the target body runs.
 * Until then the target runs unchanged, and the RETURN hook calls skipNight with the player's
 * server whenever the result has no left value.
 */
package nortatro.thelongnightjar.mixin;

import nortatro.thelongnightjar.CycleController;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Unit;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public abstract class ServerPlayerMixin extends class_1657 {
    protected ServerPlayerMixin(class_1937 level, class_2338 blockPos, float yaw, GameProfile gameProfile) {
        super(level, blockPos, yaw, gameProfile);
    }

    /**
     * Returning early leaves the call untouched; setting a return value on this cancellable
     * callback ends the call with that value.
     */
    @Inject(method = "method_7269", at = @At("HEAD"), cancellable = true)
    private void thelongnightjar$maybeBlockSleeping(class_2338 pos, CallbackInfoReturnable<Either<class_1657.class_1658, Unit>> cir) {
        if (!CycleController.getInstance().hasFirstNightCompleted()) {
            return;
        }

        cir.setReturnValue(Either.left(class_1657.class_1658.field_7529));
    }

    @Inject(method = "method_7269", at = @At("RETURN"))
    private void thelongnightjar$finishFirstNightSkip(class_2338 pos, CallbackInfoReturnable<Either<class_1657.class_1658, Unit>> cir) {
        CycleController controller = CycleController.getInstance();
        // Once the first night is done the HEAD hook has already ended such calls, and this check
        // keeps the skip from repeating.
        if (controller.hasFirstNightCompleted()) {
            return;
        }

        Either<class_1657.class_1658, Unit> result = cir.getReturnValue();
        // A null result or one with no left value counts as success; a left value means the target
        // refused, and no skip happens.
        if (result != null && result.left().isPresent()) {
            return;
        }

        class_3222 self = (class_3222) (Object) this;
        // If method_51469() is null no skip is requested; otherwise its method_8503() is handed to
        // skipNight.
        if (self.method_51469() != null) {
            controller.skipNight(self.method_51469().method_8503());
        }
    }
}
