/*
 * Runs at the start of class_2244.method_9534 on each call and never changes its result, since the
 * injection is not cancellable. When two world checks and a random gate pass, it plays a sound at
 * the clicked position and, for a class_3222 player, shows one of six fixed whispers. The target
 * method then continues as usual.
 */
package nortatro.thelongnightjar.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2244.class)
public class BedWhisperMixin {
    @Inject(method = "method_9534", at = @At("HEAD"))
    private void onBedRightClick(
        class_2680 state,
        class_1937 level,
        class_2338 pos,
        class_1657 player,
        class_1268 hand,
        class_3965 hit,
        CallbackInfoReturnable<class_1269> cir
    ) {
        // Both world checks come before any random draw, so the world's random source is only
        // consumed when they pass.
        if (level.method_8608() || !level.method_23886()) {
            return;
        }

        // A draw above 0.3F exits; for draws in [0, 1) about 30 percent of clicks go on, e.g. 0.25
        // continues and 0.31 returns.
        if (level.method_8409().method_43057() > 0.3F) {
            return;
        }

        // Null is passed as the first argument, with pos as the position; the last argument is
        // 0.5F plus a second draw times 0.2F, which spans 0.5 to 0.7 for draws in [0, 1), e.g. a
        // draw of 0.5 gives 0.6.
        level.method_8396(
            null,
            pos,
            class_3417.field_14564.comp_349(),
            class_3419.field_15245,
            0.6F,
            0.5F + level.method_8409().method_43057() * 0.2F
        );

        if (player instanceof class_3222 serverPlayer) {
            // The array is rebuilt on each qualifying click; the index comes from
            // method_43048(whispers.length), so strings can be added or removed with no other
            // change.
            String[] whispers = {
                "don't sleep...",
                "stay awake...",
                "they are watching...",
                "the night is not over...",
                "you cannot escape...",
                "sleep is forbidden..."
            };
            String whisper = whispers[level.method_8409().method_43048(whispers.length)];
            serverPlayer.method_7353(class_2561.method_43470("\u00a78\u00a7o" + whisper), true);
        }
    }
}
