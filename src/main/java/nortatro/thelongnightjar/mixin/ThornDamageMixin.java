/*
 * Hooks the start of class_1657.method_5643 and, when the source's method_5525() equals
 * sweetBerryBush or contains thorn, calls markVulnerableFromThorns on each SamaelEntity inside the
 * player's box grown by 32.0. It never alters the hurt result. The message is sent once per entity
 * found, so two nearby entities give two identical messages.
 */
package nortatro.thelongnightjar.mixin;

import nortatro.thelongnightjar.entity.SamaelEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Handles thorn damage from sweet berry bush -> vulnerability to Samael.
 */
@Mixin(class_1657.class)
public class ThornDamageMixin {
    /**
     * HEAD runs before the body decides anything, so every matching call counts, including ones
     * the target later rejects.
     */
    @Inject(method = "method_5643", at = @At("HEAD"))
    private void onPlayerHurt(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1657 player = (class_1657) (Object) this;

        // Check for thorn damage (sweet berry bush)
        if (source.method_5525().equals("sweetBerryBush") ||
             source.method_5525().contains("thorn")) {

            // Requires method_8608() to be false and a class_3222 instance; the pattern variable
            // is the message recipient.
            if (!player.method_37908().method_8608() && player instanceof class_3222 serverPlayer) {
                // Find nearby Samael entities
                player.method_37908().method_18467(SamaelEntity.class, player.method_5829().method_1014(32.0))
                    .forEach(samael -> {
                        // Runs once for each entity found, and again on every later matching hurt
                        // call.
                        samael.markVulnerableFromThorns();

                        // Tell the player Samael was weakened
                        serverPlayer.method_7353(class_2561.method_43470("\u00a7c\u00a7oThe thorns weaken Samael!"), true);
                    });
            }
        }
    }
}
