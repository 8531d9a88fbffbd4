/*
 * Drives a server-side stalking entity tied to one focus player, stored as a UUID and resolved
 * each tick. method_5773 enforces a random 5 to 10 minute lifetime and calls method_31472 on
 * itself when no focus player remains. It also sends the player to the target dimension once
 * within a squared distance of 8, and moves itself back into view before dispatching to APPROACH,
 * HIDE or CHASE. A held look from the player makes it switch at random to chase or hide: approach
 * walks to spots along the player's view, and hide jumps behind them before returning to approach.
 * For the exact TzalmavetEntity class, a stare of over 100 ticks opens a window in which
 * method_5643 lets damage through, and a player kill breaks the seal in SealTracker. Subclasses
 * hook in through useCustomBehavior, tickCustomBehavior, onChaseTriggered and getTargetDimension.
 */
package nortatro.thelongnightjar.entity;

import nortatro.thelongnightjar.SealTracker;
import nortatro.thelongnightjar.network.ModNetworking;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1314;
import net.minecraft.class_1408;
import net.minecraft.class_1409;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

public class TzalmavetEntity extends class_1314 {
    /**
     * APPROACH is the starting state and the fallback after a chase loses sight or a hide
     * completes; HIDE lasts until a hide spot is found and the entity jumps there; CHASE lasts
     * until the focus player loses line of sight.
     */
    private enum BehaviorState { APPROACH, HIDE, CHASE }

    /**
     * Lifetime bounds in ticks: 20 * 60 * 5 = 6000, five minutes at the 20 ticks per second the
     * look timer assumes, and 12000 for ten minutes.
     */
    private static final int MIN_LIFETIME_TICKS = 20 * 60 * 5;
    private static final int MAX_LIFETIME_TICKS = 20 * 60 * 10;
    /**
     * Minimum cosine between the player's look vector and the direction to this entity; 0.82 is
     * roughly a 35 degree cone, so an entity 45 degrees off-centre (cosine about 0.71) does not
     * count as seen.
     */
    private static final double VISION_DOT_THRESHOLD = 0.82D;
    /**
     * Used both as a distance, the near edge of picked sight and hide spots, and squared (625)
     * against method_5858 in tickApproach.
     */
    private static final double MIN_STANDOFF = 25.0D;
    private static final double INITIAL_APPROACH_SPEED = 0.12D;
    private static final double CHASE_SPEED = 1.2D;
    private static final class_5321<class_1937> TZAL_DIMENSION =
            class_5321.method_29179(class_7924.field_41223, new class_2960("thelongnightjar", "tzalmavet_domain"));
    /**
     * Synced flag mirroring the state: set true only by startChase, registered false in
     * method_5693 and read through isChasingClient.
     */
    protected static final class_2940<Boolean> CHASING =
            class_2945.method_12791(TzalmavetEntity.class, class_2943.field_13323);

    /**
     * Only the UUID is kept; getFocusPlayer resolves it each tick and falls back to the nearest
     * player when it is null or not found.
     */
    private UUID focusPlayer;
    @Nullable
    private class_2338 moveTarget;
    private BehaviorState state = BehaviorState.APPROACH;
    private boolean canBreakBlocks = false;
    /**
     * -1 means not rolled yet; the first server tick rolls it.
     */
    private int lifeLimit = -1;
    /**
     * Set to 80 ticks after each chase or hide reaction and counted down on every tick that
     * reaches the look logic.
     */
    private int lookReactCooldown = 0;
    private int repathCooldown = 0;

    /**
     * Consecutive ticks the player has been looking; it is reset when they look away but not by a
     * reaction, so a continued stare can trigger again as soon as the cooldown ends.
     */
    private int lookHoldTicks = 0;
    /**
     * Per-stare reaction threshold, rolled once when a stare starts; -1 while the player is not
     * looking.
     */
    private int requiredLookTicks = -1;
    /**
     * Only ever set for the exact TzalmavetEntity class; vulnerabilityTicks counts down the
     * 60-tick grace after the stare ends.
     */
    private boolean isVulnerable = false;
    private int vulnerabilityTicks = 0;

    public TzalmavetEntity(class_1299<? extends class_1314> type, class_1937 level) {
        super(type, level);
        this.field_6194 = 0;
        this.method_5941(class_7.field_18, 0.0F);
        this.method_5941(class_7.field_4, 0.0F);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 20.0D)
                .method_26868(class_5134.field_23719, 0.35D);
    }

    public void setFocusPlayer(class_3222 player) {
        this.focusPlayer = player.method_5667();
    }

    public void setInitialTarget(class_2338 pos) {
        this.moveTarget = pos;
    }

    @Override
    protected void method_5959() {}

    @Override
    protected void method_5693() {
        super.method_5693();
        // Registers CHASING with default false so isChasingClient has a value before any chase.
        this.field_6011.method_12784(CHASING, false);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // When field_9236 is set the tick stops after super; everything below casts the level to
        // class_3218 and drives the AI.
        if (this.method_37908().field_9236) {
            return;
        }

        if (this.method_5767()) {
            this.method_5648(false);
        }

        // Drift upward while in water
        if (this.method_5799()) {
            this.method_18799(this.method_18798().method_1031(0, 0.02D, 0));
        }

        if (this.lifeLimit < 0) {
            // method_43048(6001) yields 0..6000, so the limit lands in 6000..12000 ticks
            // inclusive; e.g. a roll of 1500 gives 7500 ticks, about 6.25 minutes.
            this.lifeLimit = MIN_LIFETIME_TICKS + this.field_5974.method_43048(MAX_LIFETIME_TICKS - MIN_LIFETIME_TICKS + 1);
        }
        // Past the limit the entity calls method_31472 and returns, so nothing else happens this
        // tick.
        if (this.field_6012 > this.lifeLimit) {
            this.method_31472();
            return;
        }

        class_3218 serverLevel = (class_3218) this.method_37908();
        class_3222 player = this.getFocusPlayer(serverLevel);
        // With no resolvable focus player, or one that fails method_5805, the entity ends itself
        // the same way.
        if (player == null || !player.method_5805()) {
            this.method_31472();
            return;
        }

        // method_5858 is compared with MIN_STANDOFF squared elsewhere, so 8.0 here is a squared
        // distance of about 2.83 blocks; the tick carries on after the player is sent away.
        if (this.method_5858(player) <= 8.0D) {
            this.teleportPlayerToDomain(player);
        }

        // Runs before the state logic, so the entity may already have been moved into view before
        // the look test below.
        this.ensureLineOfSight(player);

        // Subclasses that opt in skip the state machine, stare tracking and vulnerability window
        // entirely.
        if (this.useCustomBehavior()) {
            this.tickCustomBehavior(player);
            return;
        }

        // If the player loses LOS during a chase, fall back to approach.
        if (this.state == BehaviorState.CHASE && !player.method_6057(this)) {
            this.state = BehaviorState.APPROACH;
            this.canBreakBlocks = false;
            this.field_6011.method_12778(CHASING, false);
            this.moveTarget = null;
            this.repathCooldown = 0;
        }

        boolean playerLooking = this.isPlayerLookingAtMe(player);

        // Looking away clears both counters, so the next stare rolls a fresh threshold.
        if (!playerLooking) {
            this.lookHoldTicks = 0;
            this.requiredLookTicks = -1;
        } else {
            if (this.requiredLookTicks < 0) {
                this.requiredLookTicks = 40 + this.field_5974.method_43048(21); // 2.0 to 3.0 seconds
            }
            this.lookHoldTicks++;
        }

        // Check if player is staring too long; only Tzalmavet itself wavers, the other angels have
        // their own hit gates.
        if (this.getClass() == TzalmavetEntity.class && playerLooking && this.lookHoldTicks > 100) {
            // Entered after more than 100 straight looking ticks; the message is sent once, when
            // the window opens.
            if (!this.isVulnerable) {
                this.isVulnerable = true;
                player.method_7353(class_2561.method_43470("§c§oTzalmavet wavers under your gaze..."), true);
            }
            // Refreshed to 60 on every qualifying tick, so the window closes 60 ticks (3 seconds)
            // after the stare stops; in subclasses this stays 0 and the else branch does nothing.
            this.vulnerabilityTicks = 60;
        } else if (this.vulnerabilityTicks > 0) {
            this.vulnerabilityTicks--;
            if (this.vulnerabilityTicks == 0) {
                this.isVulnerable = false;
                player.method_7353(class_2561.method_43470("§8§oTzalmavet solidifies again..."), true);
            }
        }

        if (this.lookReactCooldown > 0) {
            this.lookReactCooldown--;
        }

        // requiredLookTicks is always at least 40 here because it is rolled on the first looking
        // tick, so the -1 sentinel cannot trigger a reaction.
        if (playerLooking && this.lookHoldTicks >= this.requiredLookTicks && this.lookReactCooldown <= 0) {
            // Even odds between chasing and hiding; both paths start the 80-tick cooldown.
            if (this.field_5974.method_43057() < 0.5F) {
                this.startChase(player);
            } else {
                this.startHide(player);
            }
            this.lookReactCooldown = 80;
        }

        switch (this.state) {
            case APPROACH -> this.tickApproach(player);
            case HIDE -> this.tickHide(player);
            case CHASE -> this.tickChase(player);
        }
    }

    protected boolean useCustomBehavior() {
        return false;
    }

    protected void tickCustomBehavior(class_3222 player) {
    }

    private void tickApproach(class_3222 player) {
        // Post-decrement tests the old value: after setting 40, the new pick happens on the 41st
        // following tick.
        if (this.moveTarget == null || this.repathCooldown-- <= 0) {
            this.moveTarget = this.pickSightSpot(player);
            this.repathCooldown = 40;
        }
        if (this.moveTarget != null) {
            this.method_5942().method_6337(this.moveTarget.method_10263() + 0.5D, this.moveTarget.method_10264(),
                    this.moveTarget.method_10260() + 0.5D, INITIAL_APPROACH_SPEED);
            // Coming within 2 of the target by method_19455 forces a new pick next tick.
            if (this.method_24515().method_19455(this.moveTarget) <= 2) {
                this.repathCooldown = 0;
            }
        }
        // Closer than 25 blocks, a new spot is picked at once and repathCooldown stays 0, so it
        // keeps picking every tick until the distance grows; navigation this tick still used the
        // earlier target.
        if (this.method_5858(player) < MIN_STANDOFF * MIN_STANDOFF) {
            this.repathCooldown = 0;
            this.moveTarget = this.pickSightSpot(player);
        }
        this.field_6011.method_12778(CHASING, false);
    }

    private void tickHide(class_3222 player) {
        // A null result from pickHideSpot leaves the state as HIDE, and because the target stays
        // null the next tick picks again regardless of the cooldown.
        if (this.moveTarget == null || this.repathCooldown-- <= 0) {
            this.moveTarget = pickHideSpot(player);
            this.repathCooldown = 20;
        }
        if (this.moveTarget != null) {
            // Rather than walking, the entity jumps to a clear column near the target, tells the
            // focus player the coordinates, then returns to APPROACH with a cleared target.
            class_2338 safe = findSafeSpot(this.moveTarget);
            this.method_5859(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D);
            sendCoordToFocus("Hiding at", safe);
            this.state = BehaviorState.APPROACH;
            this.repathCooldown = 0;
            this.moveTarget = null;
        }
    }

    private void tickChase(class_3222 player) {
        // Paths to the player every tick at CHASE_SPEED; block breaking only acts while
        // canBreakBlocks is set, which startChase does.
        this.method_5942().method_6335(player, CHASE_SPEED);
        maybeBreakObstacles();
    }

    private void startHide(class_3222 player) {
        this.state = BehaviorState.HIDE;
        this.canBreakBlocks = false;
        this.field_6011.method_12778(CHASING, false);
        this.moveTarget = pickHideSpot(player);
        this.repathCooldown = 0;
    }

    /**
     * Protected so subclasses can start a chase; onChaseTriggered runs last, after the state and
     * the synced flag are set.
     */
    protected void startChase(class_3222 player) {
        this.state = BehaviorState.CHASE;
        this.canBreakBlocks = true;
        this.field_6011.method_12778(CHASING, true);
        this.moveTarget = null;
        this.repathCooldown = 0;
        onChaseTriggered(player);
    }

    private void maybeBreakObstacles() {
        if (!this.canBreakBlocks) {
            return;
        }
        class_1408 nav = this.method_5942();
        // Breaking is only tried when method_6345 is null or method_6357 is true; otherwise the
        // current path is left to the navigation.
        if (nav.method_6345() != null && !nav.method_6357()) {
            return;
        }
        // The single block in front of the entity's block position, in the direction from
        // method_5735.
        class_2338 ahead = this.method_24515().method_10093(this.method_5735());
        class_2680 state = this.method_37908().method_8320(ahead);
        // Skips blocks passing method_26215, the class_2246.field_9987 block, and any with a
        // negative method_26214 value.
        if (state.method_26215() || state.method_27852(class_2246.field_9987)
                || state.method_26214(this.method_37908(), ahead) < 0.0F) {
            return;
        }
        this.method_37908().method_8651(ahead, true, this);
    }

    private boolean isPlayerLookingAtMe(class_3222 player) {
        class_243 playerLook = player.method_5720().method_1029();
        // Direction from the player's eye to this entity's method_19538 position; both vectors are
        // normalised, so the dot product is the cosine of the angle between them.
        class_243 toEntity = this.method_19538().method_1020(player.method_33571()).method_1029();
        double dot = playerLook.method_1026(toEntity);
        // A blocked line of sight cancels the look even inside the cone.
        return dot > VISION_DOT_THRESHOLD && player.method_6057(this);
    }

    protected class_3222 getFocusPlayer(class_3218 level) {
        if (this.focusPlayer != null) {
            class_3222 p = level.method_8503().method_3760().method_14602(this.focusPlayer);
            if (p != null) {
                return p;
            }
        }
        // The fallback does not store the UUID, so the chosen player can change from tick to tick;
        // a nearest player that is not a class_3222 yields null.
        class_1657 nearest = level.method_18460(this, 160.0);
        return nearest instanceof class_3222 sp ? sp : null;
    }

    @Nullable
    private class_2338 pickSightSpot(class_3222 player) {
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720().method_1029();
        int viewChunks = player.field_13995.method_3760().method_14568();
        // Range follows the server's view distance in chunks: (viewChunks - 1) * 16 clamped to
        // 32..128; e.g. 10 chunks gives 144, cut to 128, and 2 chunks gives 16, raised to 32.
        double maxRange = Math.min(128.0D, Math.max(32.0D, (viewChunks - 1) * 16.0D));
        // Distance runs from 25 up to maxRange, e.g. 25..32 at the smallest range and 25..128 at
        // the largest.
        double dist = MIN_STANDOFF + this.field_5974.method_43058() * Math.max(4.0D, maxRange - MIN_STANDOFF);
        class_243 end = eye.method_1019(look.method_1021(dist));
        class_3965 hit = player.method_37908().method_17742(
                new class_3959(eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // On a ray result of type field_1333 the full-length end point is used, otherwise the hit
        // location; findGroundBelow then resolves that point's column.
        class_243 targetVec = hit.method_17783() == class_239.class_240.field_1333 ? end : hit.method_17784();
        class_2338 targetPos = class_2338.method_49638(targetVec);
        return findGroundBelow(targetPos);
    }

    @Nullable
    private class_2338 pickHideSpot(class_3222 player) {
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720().method_1029();
        // Opposite of where the player faces, nudged sideways by randomSpread before normalising,
        // then placed 25 to 57 blocks from the eye.
        class_243 awayDir = look.method_1021(-1.0D).method_1019(randomSpread());
        double dist = MIN_STANDOFF + this.field_5974.method_43058() * 32.0D;
        class_243 target = eye.method_1019(awayDir.method_1029().method_1021(dist));
        class_2338 pos = class_2338.method_49638(target);
        return findGroundBelow(pos);
    }

    private class_243 randomSpread() {
        // Each horizontal component lies in [-0.175, 0.175); Y is zero, so the hide direction
        // tilts only sideways.
        double spread = 0.35D;
        return new class_243((this.field_5974.method_43058() - 0.5D) * spread, 0.0D, (this.field_5974.method_43058() - 0.5D) * spread);
    }

    @Nullable
    private class_2338 findGroundBelow(class_2338 pos) {
        // Resolves pos through the level's method_8598 with heightmap type field_13203; callers
        // treat the result as a standing position.
        return this.method_37908().method_8598(class_2902.class_2903.field_13203, pos);
    }

    /**
     * Prefers the heightmap spot at pos itself; if that lacks two clear blocks it tries columns up
     * to 3 away on each axis, and if none is clear it returns the first spot anyway.
     */
    private class_2338 findSafeSpot(class_2338 pos) {
        class_2338 best = findGroundBelow(pos);
        if (isSpotClear(best)) {
            return best;
        }
        // Nearest-first offsets, so the 7 x 7 scan (49 tries, dx outer) tries small shifts such as
        // (0,1) before (3,-3); the (0,0) try repeats the first check.
        int[] offsets = {0, 1, -1, 2, -2, 3, -3};
        for (int dx : offsets) {
            for (int dz : offsets) {
                class_2338 attempt = findGroundBelow(pos.method_10069(dx, 0, dz));
                if (isSpotClear(attempt)) {
                    return attempt;
                }
            }
        }
        return best;
    }

    private boolean isSpotClear(class_2338 pos) {
        // Both the spot and the block above must pass method_22347, giving two blocks of room.
        return this.method_37908().method_22347(pos) && this.method_37908().method_22347(pos.method_10084());
    }

    public boolean isChasingClient() {
        // Reads the synced flag, so it reflects the server's chase state on either side.
        return this.field_6011.method_12789(CHASING);
    }

    protected class_5321<class_1937> getTargetDimension() {
        return TZAL_DIMENSION;
    }

    protected void onChaseTriggered(class_3222 player) {
    }

    private void ensureLineOfSight(class_3222 player) {
        if (player.method_6057(this)) {
            return;
        }
        // Up to six random sight spots are tried, jumping to a clear spot near each; the loop
        // stops at the first one the player can see, else the entity stays at the last spot tried.
        for (int i = 0; i < 6; i++) {
            class_2338 spot = this.pickSightSpot(player);
            if (spot != null) {
                class_2338 safe = this.findSafeSpot(spot);
                this.method_5859(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D);
                if (player.method_6057(this)) {
                    return;
                }
            }
        }
    }

    protected void teleportPlayerToDomain(class_3222 player) {
        // If the server has no level for the key, the method returns before the flash and the
        // entity stays alive.
        class_3218 target = player.field_13995.method_3847(getTargetDimension());
        if (target == null) {
            return;
        }
        ModNetworking.sendAngelFlash(player);
        class_2338 shared = target.method_43126();
        // Y ignores the spawn's own height: min(250, top - 2), but at least bottom + 1; e.g.
        // bottom -64 and top 320 give 250, while a top of 128 gives 126.
        int clampedY = Math.max(target.method_31607() + 1, Math.min(250, target.method_31600() - 2));
        double x = shared.method_10263() + 0.5D;
        double y = clampedY + 0.1D;
        double z = shared.method_10260() + 0.5D;
        player.method_14251(target, x, y, z, player.method_36454(), player.method_36455());
        player.field_6017 = 0;
        // Lasts 20 * 30 = 600 ticks, 30 seconds, with amplifier argument 4.
        player.method_6092(new class_1293(class_1294.field_5907, 20 * 30, 4, false, false, true));
        // Calls method_31472 on itself, as the lifetime check does, once the player has been sent.
        this.method_31472();
    }
    @Override
    protected class_1408 method_5965(class_1937 level) {
        class_1409 navigation = new class_1409(this, level);
        navigation.method_6354(true);
        navigation.method_6363(false);
        navigation.method_35139(true);
        return navigation;
    }

    @Override
    public boolean method_5675() {
        return false;
    }

    @Override
    public boolean method_5974(double distanceToClosestPlayer) {
        return false;
    }

    public void onSpawned(class_3222 player, class_2338 pos) {
        sendCoord(player, "I see you. The hunt begins at", pos);
    }

    private void sendCoord(class_3222 player, String prefix, class_2338 pos) {
        // A null player is ignored; coordinates are joined as prefix, x, y, z separated by spaces.
        if (player == null) {
            return;
        }
        player.method_7353(class_2561.method_43470(prefix + " " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260()), false);
    }

    private void sendCoordToFocus(String prefix, class_2338 pos) {
        // Needs a class_3218 to resolve the focus player, so on any other level it sends nothing.
        if (!(this.method_37908() instanceof class_3218 serverLevel)) {
            return;
        }
        class_3222 player = this.getFocusPlayer(serverLevel);
        if (player != null) {
            sendCoord(player, prefix, pos);
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // The other angels gate hits themselves before calling here, so their allowed hits go
        // straight on.
        if (this.getClass() != TzalmavetEntity.class) {
            return super.method_5643(source, amount);
        }
        // Outside the stare window every hit on the base class returns false; only a player
        // attacker from method_5529 gets the phase message, and other sources are refused
        // silently.
        if (!this.isVulnerable) {
            // Deny damage outside the vulnerability window
            if (source.method_5529() instanceof class_3222 player) {
                player.method_7353(class_2561.method_43470("§8§oTzalmavet phases through your attack..."), true);
            }
            return false;
        }
        // Inside the window a player attacker is told, and damage then goes through super.
        if (source.method_5529() instanceof class_3222 player) {
            player.method_7353(class_2561.method_43470("§6§oTzalmavet recoils! The stare weakened it!"), true);
        }
        return super.method_5643(source, amount);
    }

    @Override
    public void method_6078(class_1282 damageSource) {
        super.method_6078(damageSource);
        // Only the base class, on the server, breaks the seal.
        if (this.getClass() == TzalmavetEntity.class
                && !this.method_37908().method_8608()
                && this.method_37908() instanceof class_3218 serverLevel) {
            class_3222 killer = null;
            if (damageSource.method_5529() instanceof class_3222 serverPlayer) {
                killer = serverPlayer;
            }
            // Deaths with no player attacker from method_5529 break no seal.
            if (killer != null) {
                SealTracker tracker = SealTracker.get(serverLevel);
                tracker.breakTzalmavetSeal(serverLevel.method_8503(), killer);
            }
        }
    }
}
