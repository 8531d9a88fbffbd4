/*
 * Defines a pursuer that, when its chase triggers, turns the player to face it, zeroes their
 * motion and applies two strong 120-tick effects. It then either removes itself (35% of the time)
 * or sends the player to its domain. It refuses damage unless markVulnerableFromThorns has opened
 * a vulnerability window, which method_5773 counts down. A kill by a player breaks the Samael seal
 * through SealTracker.
 */
package nortatro.thelongnightjar.entity;

import nortatro.thelongnightjar.SealTracker;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_2183;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class SamaelEntity extends TzalmavetEntity {
    private static final class_5321<class_1937> SAMAEL_DIMENSION = class_5321.method_29179(
        class_7924.field_41223,
        new class_2960("thelongnightjar", "samael_domain")
    );

    /**
     * Compared against a random double in [0, 1) on each triggered chase.
     */
    private static final double VANISH_CHANCE = 0.35D;

    private boolean isVulnerable = false;
    private int vulnerabilityTicks = 0;

    public SamaelEntity(class_1299<? extends class_1314> entityType,
                        class_1937 level) {
        super(entityType, level);
    }

    /**
     * The first call opens a 100-tick window; later calls add 40, capped at 100. For example, 30
     * left becomes 70, and 80 left becomes 100.
     */
    public void markVulnerableFromThorns() {
        if (!this.isVulnerable) {
            this.isVulnerable = true;
            this.vulnerabilityTicks = 100;
        } else {
            this.vulnerabilityTicks = Math.min(this.vulnerabilityTicks + 40, 100);
        }
    }

    @Override
    protected class_5321<class_1937> getTargetDimension() {
        return SAMAEL_DIMENSION;
    }

    @Override
    protected void onChaseTriggered(class_3222 player) {
        // Force the player to face Samael and hold them in place
        class_243 eyes = this.method_33571();
        // Points the player's view at Samael's position from method_33571.
        player.method_5702(class_2183.class_2184.field_9851, eyes);

        player.method_18799(class_243.field_1353);
        // The value passed to method_32317 and both effect durations are all 120 ticks.
        player.method_32317(120);
        player.method_6092(new class_1293(class_1294.field_5909, 120, 6, false, false, true));
        player.method_6092(new class_1293(class_1294.field_5911, 120, 6, false, false, true));

        // The player effects above apply whether it vanishes or teleports the player; the return
        // skips the teleport.
        if (this.field_5974.method_43058() < VANISH_CHANCE) {
            this.method_31472();
            return;
        }

        teleportPlayerToDomain(player);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Without an open window, no damage gets through; a player source only receives the
        // message.
        if (!this.isVulnerable) {
            if (source.method_5529() instanceof class_3222 player) {
                player.method_7353(class_2561.method_43470("§8§oSamael dissolves into flowers..."), true);
            }
            return false;
        }

        if (source.method_5529() instanceof class_3222 player) {
            player.method_7353(class_2561.method_43470("§6§oSamael's thorns wither! The poison backfires!"), true);
        }

        return super.method_5643(source, amount);
    }

    @Override
    public void method_6078(class_1282 damageSource) {
        super.method_6078(damageSource);
        // Runs only on the server; only a kill by a player breaks the seal.
        if (!this.method_37908().method_8608() && this.method_37908() instanceof class_3218 serverLevel) {
            class_3222 killer = null;
            if (damageSource.method_5529() instanceof class_3222 player) {
                killer = player;
            }
            if (killer != null) {
                SealTracker tracker = SealTracker.get(serverLevel);
                tracker.breakSamaelSeal(serverLevel.method_8503(), killer);
            }
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Unlike method_6078, this countdown isn't limited to the server, and the flag clears on
        // the tick the timer hits 0.
        if (this.vulnerabilityTicks > 0) {
            this.vulnerabilityTicks--;
            if (this.vulnerabilityTicks == 0) {
                this.isVulnerable = false;
            }
        }
    }
}
