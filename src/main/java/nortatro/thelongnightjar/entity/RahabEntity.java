/*
 * Defines a pursuer that reaches its own target dimension through the shared base class and,
 * whenever the base class calls tickCustomBehavior, runs a three-state loop: it circles the
 * player, chases them, then makes a short lunge before circling again. It refuses all damage
 * unless isVulnerable is set. Only method_5773 sets or clears that flag, on the server, when the
 * focus player's air supply falls below 60, and the flag then lasts 100 ticks after the air
 * recovers. A kill by a player breaks the Rahab seal through SealTracker.
 */
package nortatro.thelongnightjar.entity;

import nortatro.thelongnightjar.SealTracker;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class RahabEntity extends TzalmavetEntity {
    private static final class_5321<class_1937> RAHAB_DIMENSION = class_5321.method_29179(
        class_7924.field_41223,
        new class_2960("thelongnightjar", "rahab_domain")
    );

    /**
     * STALK circles the player, PURSUE chases using path navigation, and LUNGE pushes directly for
     * a few ticks; every state eventually returns to STALK.
     */
    private enum PressureState {
        STALK,
        PURSUE,
        LUNGE
    }

    private PressureState pressureState = PressureState.STALK;
    private float orbitAngle = 0f;
    private int orbitDir = 1;
    /**
     * Ticks until a lunge is allowed. It starts at 40, is set to 80 on each lunge, and is held at
     * 60 while health is low.
     */
    private int lungeCooldown = 40;
    private int lungeTicks = 0;
    /**
     * Gate checked by method_5643; it is changed only in method_5773, from the focus player's air.
     */
    private boolean isVulnerable = false;
    private int vulnerabilityTicks = 0;

    public RahabEntity(class_1299<? extends class_1314> entityType, class_1937 level) {
        super(entityType, level);
        // Picks a random orbit direction, which is picked again after every lunge.
        this.orbitDir = this.field_5974.method_43056() ? 1 : -1;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 24.0D)
            .method_26868(class_5134.field_23719, 0.38D);
    }

    @Override
    protected class_5321<class_1937> getTargetDimension() {
        return RAHAB_DIMENSION;
    }

    @Override
    protected boolean useCustomBehavior() {
        return true;
    }

    @Override
    protected void tickCustomBehavior(class_3222 player) {
        // Below 40% health it falls back to circling and delays its next lunge
        if (this.method_6032() <= this.method_6063() * 0.4f) {
            // This runs every tick before the switch, so at low health lungeCooldown is pinned at
            // 60 and shouldLunge stays false. doStalk may still set PURSUE, but the next tick
            // resets the state to STALK before PURSUE can run, so it only circles.
            this.pressureState = PressureState.STALK;
            this.lungeTicks = 0;
            this.lungeCooldown = 60;
        }

        double distSq = this.method_5858(player);
        // 100.0 is 10 squared, so a lunge needs the player within 10 blocks and the cooldown
        // spent.
        boolean shouldLunge = this.lungeCooldown <= 0 && distSq < 100.0D;

        switch (this.pressureState) {
            case STALK -> doStalk(player, distSq);
            case PURSUE -> doPursue(player, distSq, shouldLunge);
            case LUNGE -> doLunge(player);
        }

        // Counts down in every state, including LUNGE, so the 80 set by doPursue already covers
        // the 6 lunge ticks.
        if (this.lungeCooldown > 0) {
            this.lungeCooldown--;
        }
    }

    private void doStalk(class_3222 player, double distSq) {
        // Circle the player at a fixed radius
        this.orbitAngle += 0.1f * this.orbitDir;
        // The angle steps 0.1 radians per tick, so one full circle of this 14-block radius takes
        // about 63 ticks (2π / 0.1).
        double radius = 14.0D;
        class_243 center = player.method_19538();
        double ox = Math.cos(this.orbitAngle) * radius;
        double oz = Math.sin(this.orbitAngle) * radius;
        class_243 target = center.method_1031(ox, 0.0D, oz);
        this.method_5942().method_6337(target.field_1352, target.field_1351, target.field_1350, 0.45D);
        this.field_6011.method_12778(CHASING, false);

        // 196.0 is 14 squared, the orbit radius, so being at or inside the orbit starts a chase.
        // Otherwise each tick has a 5% chance to break off and pursue.
        if (distSq < 196.0D || this.field_5974.method_43057() < 0.05f) {
            this.pressureState = PressureState.PURSUE;
        }
    }

    private void doPursue(class_3222 player, double distSq, boolean shouldLunge) {
        this.method_5942().method_6335(player, 1.05D);
        this.field_6011.method_12778(CHASING, true);

        // shouldLunge was measured before this step; the return skips the leash check below.
        if (shouldLunge) {
            this.pressureState = PressureState.LUNGE;
            this.lungeTicks = 6;
            this.lungeCooldown = 80;
            return;
        }

        // Leash: beyond 26 blocks (676 squared) it gives up the chase and circles again.
        if (distSq > 26.0D * 26.0D) {
            this.pressureState = PressureState.STALK;
            this.field_6011.method_12778(CHASING, false);
        }
    }

    private void doLunge(class_3222 player) {
        // Navigation is stopped so it doesn't work against the velocity set below.
        this.method_5942().method_6340();
        class_243 toPlayer = player.method_19538().method_1020(this.method_19538());
        // Unit vector toward the player, scaled to 0.95 with 0.15 added upward. It is reapplied on
        // each of the lunge ticks.
        class_243 push = toPlayer.method_1029().method_1021(0.95D).method_1031(0.0D, 0.15D, 0.0D);
        this.method_18799(push);
        this.method_5951(player, 360.0F, 360.0F);

        // method_6121 is called on every lunge tick the player is within 2.4 blocks, so up to six
        // times per lunge.
        if (this.method_5739(player) < 2.4f) {
            this.method_6121(player);
        }

        this.lungeTicks--;
        if (this.lungeTicks <= 0) {
            this.pressureState = PressureState.STALK;
            this.field_6011.method_12778(CHASING, false);
            this.orbitDir = this.field_5974.method_43056() ? 1 : -1;
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Returning false before super means no damage reaches the base handling; only player
        // sources get the message.
        if (!this.isVulnerable) {
            if (source.method_5529() instanceof class_3222 player) {
                player.method_7353(class_2561.method_43470("§8§oRahab flows through the attack..."), true);
            }
            return false;
        }

        if (source.method_5529() instanceof class_3222 player) {
            player.method_7353(class_2561.method_43470("§6§oRahab reels! The depths betray it!"), true);
        }

        return super.method_5643(source, amount);
    }

    @Override
    public void method_6078(class_1282 damageSource) {
        super.method_6078(damageSource);
        // Runs only on the server; a death from anything other than a player breaks no seal.
        if (!this.method_37908().method_8608() && this.method_37908() instanceof class_3218 serverLevel) {
            class_3222 killer = null;
            if (damageSource.method_5529() instanceof class_3222 player) {
                killer = player;
            }
            if (killer != null) {
                SealTracker tracker = SealTracker.get(serverLevel);
                tracker.breakRahabSeal(serverLevel.method_8503(), killer);
            }
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!this.method_37908().method_8608() && this.method_37908() instanceof class_3218 serverLevel) {
            class_3222 focus = this.getFocusPlayer(serverLevel);
            // With no focus player, the flag and the timer stay as they are.
            if (focus != null) {
                // Rahab becomes vulnerable while its focus player is drowning
                int airSupply = focus.method_5669();
                // Holds last tick's flag, so the message and the 100-tick timer are set only on
                // the first tick the air drops below 60.
                boolean wasDrowning = this.isVulnerable;
                
                if (airSupply < 60) {
                    if (!wasDrowning) {
                        this.isVulnerable = true;
                        this.vulnerabilityTicks = 100;
                        focus.method_7353(class_2561.method_43470("§c§oRahab gasps as you drown! Strike now!"), true);
                    }
                } else if (this.vulnerabilityTicks > 0) {
                    this.vulnerabilityTicks--;
                    if (this.vulnerabilityTicks == 0) {
                        this.isVulnerable = false;
                    }
                } else {
                    // Reached when no timer is left, which keeps the flag cleared.
                    this.isVulnerable = false;
                }
            }
        }
    }
}
