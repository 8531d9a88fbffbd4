package nortatro.thelongnightjar.entity;

import nortatro.thelongnightjar.SealTracker;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Azrael represents Death itself.
 * <p>
 * Azrael starts chasing the player as soon as he spawns.
 * <p>
 * Instead of abducting the player, Azrael has a 25% chance to vanish.
 * <p>
 * Azrael cannot be harmed while his focus player is above 20% health.
 * Killing him breaks Azrael's Seal.
 */
public class AzraelEntity extends TzalmavetEntity {
    private static final class_5321<class_1937> AZRAEL_DIMENSION = class_5321.method_29179(class_7924.field_41223,
            new class_2960("thelongnightjar", "azrael_domain"));

    private static final double VANISH_CHANCE = 0.25; // 25% chance per abduction attempt

    /**
     * Recomputed every server tick. Starting false means hits are rejected until the first tick
     * that finds a focus player.
     */
    private boolean isVulnerable = false; // Only damageable while the focus player is at or below 20% HP

    public AzraelEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Override
    protected class_5321<class_1937> getTargetDimension() {
        return AZRAEL_DIMENSION;
    }

    @Override
    public void onSpawned(class_3222 player, class_2338 origin) {
        super.onSpawned(player, origin);

        // Start the chase right away
        startChase(player);
    }

    /**
     * Rolls once per call. A value in [0,1) below 0.25 removes Azrael and skips super, so that
     * attempt abducts nobody.
     */
    @Override
    protected void teleportPlayerToDomain(class_3222 player) {
        // Check for vanish mechanic: 25% chance to vanish instead of attacking
        if (this.field_5974.method_43058() < VANISH_CHANCE) {
            // Vanish by removing Azrael from the world
            this.method_31472();
            return; // Don't perform the normal teleport
        }

        // Normal abduction
        super.teleportPlayerToDomain(player);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Azrael is invulnerable unless the focus player is at or below 20% health
        if (!this.isVulnerable) {
            // Returns false before super, so none of the parent handling runs. Only a player
            // attacker gets the message.
            if (source.method_5529() instanceof class_3222 player) {
                player.method_7353(class_2561.method_43470("§8§oAzrael fades into shadow..."), true);
            }
            return false; // Damage is negated
        }

        // Player near death - death is vulnerable to death itself
        if (source.method_5529() instanceof class_3222 player) {
            player.method_7353(class_2561.method_43470("§6§oAzrael falters! Death itself can die!"), true);
        }
        return super.method_5643(source, amount); // Allow damage
    }

    @Override
    public void method_6078(class_1282 damageSource) {
        super.method_6078(damageSource);

        // Server-side only
        if (this.method_37908().method_8608()) {
            return;
        }

        if (this.method_37908() instanceof class_3218 serverWorld) {
            class_3222 killer = null;

            if (damageSource.method_5529() instanceof class_3222 player) {
                killer = player;
            }

            // Only a player killer breaks the seal. Deaths from any other source leave it intact.
            if (killer != null) {
                SealTracker tracker = SealTracker.get(serverWorld);
                tracker.breakAzraelSeal(serverWorld.method_8503(), killer);
            }
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();

        if (this.method_37908().method_8608()) {
            return;
        }

        if (this.method_37908() instanceof class_3218 serverWorld) {
            // Check player health and set vulnerability
            var player = this.getFocusPlayer(serverWorld);
            if (player != null) {
                // Fraction of max health: 4 of 20 gives 0.20 and turns vulnerable, while 4.5 of 20
                // gives 0.225 and does not. With no focus player the previous state stays.
                float healthPercent = player.method_6032() / player.method_6063();
                boolean wasVulnerable = this.isVulnerable;
                this.isVulnerable = healthPercent <= 0.20f;

                // Notify player when Azrael becomes vulnerable
                if (this.isVulnerable && !wasVulnerable) {
                    // Sent only on the change from invulnerable to vulnerable, not on every tick.
                    player.method_7353(class_2561.method_43470("§c§oAzrael weakens as you near death's door..."), true);
                }
            }
        }
    }
}
