/*
 * Registers the four angel entity types and runs a night-time spawner that declines to spawn while
 * any angel is loaded. Load and unload events keep per-type counts in angelCounts, which the spawn
 * paths check through hasAngelType and hasAnyAngel. Each server tick the timer waits out
 * spawnCooldown, requires Overworld night and a game rule, then rolls a chance per player for each
 * type the CycleController stage unlocks. The spawnAround helpers choose a surface point in a ring
 * around that player, aim the new entity at the player and add it to the world. init must run so
 * attributes and listeners exist.
 */
package nortatro.thelongnightjar.entity;

import nortatro.thelongnightjar.CycleController;
import nortatro.thelongnightjar.config.ModConfig;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.function.Function;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public final class ModEntities {
    /**
     * Registered at class load under thelongnightjar:tzalmavet with a 0.6 by 1.8 block hitbox and
     * a 64-block tracking range; the other three types repeat this setup with their own ids and
     * constructors.
     */
    public static final class_1299<TzalmavetEntity> TZALMAVET = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("thelongnightjar", "tzalmavet"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, TzalmavetEntity::new)
                    .dimensions(class_4048.method_18384(0.6f, 1.8f))
                    .trackRangeBlocks(64)
                    .build());

    public static final class_1299<SamaelEntity> SAMAEL = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("thelongnightjar", "samael"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, SamaelEntity::new)
                    .dimensions(class_4048.method_18384(0.6f, 1.8f))
                    .trackRangeBlocks(64)
                    .build());

    public static final class_1299<AzraelEntity> AZRAEL = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("thelongnightjar", "azrael"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, AzraelEntity::new)
                    .dimensions(class_4048.method_18384(0.6f, 1.8f))
                    .trackRangeBlocks(64)
                    .build());

    public static final class_1299<RahabEntity> RAHAB = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("thelongnightjar", "rahab"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, RahabEntity::new)
                    .dimensions(class_4048.method_18384(0.6f, 1.8f))
                    .trackRangeBlocks(64)
                    .build());

    // Track per-type counts to enforce global uniqueness
    private static final Object2IntOpenHashMap<class_1299<?>> angelCounts = new Object2IntOpenHashMap<>();
    /**
     * Wait in ticks after a pass that ends early because it is not night or the game rule is off.
     */
    private static final int ANGEL_CHECK_INTERVAL_TICKS = 100;
    /**
     * Shared countdown for the tick handler; it only counts down while no angel is loaded, because
     * the uniqueness check returns first.
     */
    private static int spawnCooldown = 0;
    // Base 0.1% spawn chance
    private static final float BASE_NIGHT_CHANCE = 0.001f;

    private ModEntities() {
    }

    public static void init() {
        // Attributes must be registered before any of these types is created; Samael and Azrael
        // reuse Tzalmavet's attribute set, while Rahab has its own.
        FabricDefaultAttributeRegistry.register(TZALMAVET, TzalmavetEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SAMAEL, TzalmavetEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(AZRAEL, TzalmavetEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(RAHAB, RahabEntity.createAttributes());

        // Only track the four angel entity types for uniqueness
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            var type = entity.method_5864();
            if (isAngelType(type)) {
                // addTo starts a missing key at zero, so the first load of a type stores 1; the
                // listener fires for entities in every server world, so the count is server-wide.
                angelCounts.addTo(type, 1);
            }
        });
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            var type = entity.method_5864();
            if (isAngelType(type)) {
                int remaining = angelCounts.addTo(type, -1);
                if (remaining <= 0) {
                    angelCounts.removeInt(type);
                }
            }
        });

        // Night spawn attempts on a global timer.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Checked before the cooldown, so the countdown pauses while any angel of any type is
            // loaded in any dimension.
            if (hasAnyAngel()) {
                return; // enforce global uniqueness across all dimensions
            }
            if (spawnCooldown > 0) {
                spawnCooldown--;
                return;
            }
            // Reset before the night and game rule checks, so a failed check waits 100 ticks; a
            // full pass then replaces this with 20, after which 20 ticks decrement to zero and the
            // next tick runs again, giving one pass every 21 ticks at night.
            spawnCooldown = ANGEL_CHECK_INTERVAL_TICKS;

            // Night means the Overworld's time value mod 24000 lies in 13000..22999; for example
            // 37000 gives 13000, which counts as night, and 47000 gives 23000, which does not.
            boolean isNight = server.method_30002().method_8532() % 24000L >= 13000L
                    && server.method_30002().method_8532() % 24000L < 23000L;
            if (!isNight) {
                return;
            }

            // A boolean game rule must be on; when it is off the pass ends here with the 100-tick
            // wait.
            if (!server.method_3767().method_8355(class_1928.field_19390)) {
                return;
            }

            // Negative config rates clamp to zero, turning spawns off, and the product caps at 1;
            // the default 0.75 gives 0.001 × 0.75 = 0.00075 per player roll.
            float rate = Math.max(0.0f, ModConfig.get().angelSpawnRate);
            float chance = Math.min(1.0f, BASE_NIGHT_CHANCE * rate);

            // Get current spawn stage
            int spawnStage = CycleController.getInstance().getSpawnStage();

            // Every server world is visited, but attemptNightSpawn returns at once for any world
            // other than the Overworld.
            for (class_3218 level : server.method_3738()) {
                // Stage 1: Tzalmavet
                attemptNightSpawn(level, TZALMAVET, TzalmavetEntity.class, ModEntities::spawnAround, chance);

                // Stage 2+: Samael
                if (spawnStage >= 2) {
                    // Stages are cumulative: at stage 3 the Tzalmavet, Samael and Azrael rolls all
                    // run, each with the same chance.
                    attemptNightSpawn(level, SAMAEL, SamaelEntity.class, ModEntities::spawnAroundSamael, chance);
                }

                // Stage 3+: Azrael
                if (spawnStage >= 3) {
                    attemptNightSpawn(level, AZRAEL, AzraelEntity.class, ModEntities::spawnAroundAzrael, chance);
                }

                // Stage 4: Rahab
                if (spawnStage >= 4) {
                    attemptNightSpawn(level, RAHAB, RahabEntity.class, ModEntities::spawnAroundRahab, chance);
                }
            }
            // Shorter cooldown after a full night spawn pass
            spawnCooldown = 20;
        });
    }

    /**
     * Rolls the chance once per player in the level, in the level's player order, and calls the
     * spawner for the first player whose roll succeeds; with two players and chance 0.00075 the
     * odds of a spawn per call are about 0.0015.
     */
    private static <T extends class_1297> void attemptNightSpawn(class_3218 level, class_1299<T> type, Class<T> cls,
                                                              Function<class_3222, T> spawner, float chance) {
        // Only spawn in the Overworld.
        if (!level.method_27983().equals(class_1937.field_25179)) return;
        if (hasAngelType(type)) return; // another of this type is already loaded
        for (class_3222 player : level.method_18456()) {
            if (level.field_9229.method_43057() < chance) {
                // The spawner's result is ignored, so a null from its uniqueness check still ends
                // the attempt for this type.
                spawner.apply(player);
                // Only spawn one per interval per type
                return;
            }
        }
    }

    /**
     * Places a Tzalmavet at an exact position with random yaw and zero pitch, returning null if
     * any angel is loaded or the type cannot be created; unlike spawnAround it sets no focus
     * player, target or spawn hook.
     */
    public static TzalmavetEntity spawn(class_3218 level, class_243 position) {
        if (hasAnyAngel()) return null; // enforce uniqueness across any angel
        var entity = TZALMAVET.method_5883(level);
        if (entity == null) {
            return null;
        }
        entity.method_5808(position.method_10216(), position.method_10214(), position.method_10215(), level.field_9229.method_43057() * 360f, 0);
        level.method_8649(entity);
        return entity;
    }

    public static TzalmavetEntity spawnAround(class_3222 player) {
        var level = player.method_51469();
        int viewChunks = player.field_13995.method_3760().method_14568();
        // The ring's outer radius follows the server view distance, clamped to 32..128 blocks: 10
        // chunks gives (10 - 1) × 16 = 144, capped to 128; 2 chunks gives 16, raised to 32.
        int maxRange = Math.min(128, Math.max(32, (viewChunks - 1) * 16));
        double minRange = 25.0D;
        // Distance is uniform from 25 out to maxRange; with maxRange 128 it spans 25 to 128
        // blocks, and with 32 it spans 25 to 32.
        double dist = minRange + player.method_6051().method_43058() * Math.max(4.0, maxRange - minRange);
        double angle = player.method_6051().method_43058() * Math.PI * 2.0D;
        double dx = Math.cos(angle);
        double dz = Math.sin(angle);
        // (cos, 0, sin) is already unit length, so normalising keeps the direction and scaling
        // gives a horizontal offset of exactly dist blocks.
        class_243 offset = new class_243(dx, 0, dz).method_1029().method_1021(dist);
        class_243 targetVec = player.method_19538().method_1019(offset);
        // Snaps the target to its block column and takes the top position from the world
        // heightmap, so the player's own height is discarded.
        class_2338 ground = level.method_8598(class_2902.class_2903.field_13203, class_2338.method_49638(targetVec));
        // Adding 0.5 centres the spawn on the block's x and z.
        class_243 spawnPos = new class_243(ground.method_10263() + 0.5d, ground.method_10264(), ground.method_10260() + 0.5d);

        // The position is computed first, but nothing is created when any angel is loaded.
        if (hasAnyAngel()) return null; // enforce uniqueness at creation time
        var entity = TZALMAVET.method_5883(level);
        if (entity == null) return null;
        // Focus on the player and target the chosen ground point
        entity.setFocusPlayer(player);
        entity.setInitialTarget(ground);
        // The hooks run before the entity is positioned and added; for Azrael, onSpawned also
        // starts the chase against this player.
        entity.onSpawned(player, ground);
        entity.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, level.field_9229.method_43057() * 360f, 0);
        // Adding to the world fires the load event that increments angelCounts.
        level.method_8649(entity);
        return entity;
    }

    /**
     * Same ring placement and hooks as spawnAround, differing only in creating a Samael.
     */
    public static SamaelEntity spawnAroundSamael(class_3222 player) {
        var level = player.method_51469();
        int viewChunks = player.field_13995.method_3760().method_14568();
        int maxRange = Math.min(128, Math.max(32, (viewChunks - 1) * 16));
        double minRange = 25.0D;
        double dist = minRange + player.method_6051().method_43058() * Math.max(4.0, maxRange - minRange);
        double angle = player.method_6051().method_43058() * Math.PI * 2.0D;
        double dx = Math.cos(angle);
        double dz = Math.sin(angle);
        class_243 offset = new class_243(dx, 0, dz).method_1029().method_1021(dist);
        class_243 targetVec = player.method_19538().method_1019(offset);
        class_2338 ground = level.method_8598(class_2902.class_2903.field_13203, class_2338.method_49638(targetVec));
        class_243 spawnPos = new class_243(ground.method_10263() + 0.5d, ground.method_10264(), ground.method_10260() + 0.5d);

        if (hasAnyAngel()) return null; // enforce uniqueness at creation time
        var entity = SAMAEL.method_5883(level);
        if (entity == null) return null;
        // Focus on the player and target the chosen ground point
        entity.setFocusPlayer(player);
        entity.setInitialTarget(ground);
        entity.onSpawned(player, ground);
        entity.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, level.field_9229.method_43057() * 360f, 0);
        level.method_8649(entity);
        return entity;
    }

    /**
     * Creates the entity before the uniqueness check; when any angel is loaded the created entity
     * is never added and null is returned.
     */
    public static SamaelEntity spawnSamael(class_3218 level, class_243 position) {
        var entity = SAMAEL.method_5883(level);
        if (entity == null) return null;
        if (hasAnyAngel()) return null;
        entity.method_5808(position.method_10216(), position.method_10214(), position.method_10215(), level.field_9229.method_43057() * 360f, 0);
        level.method_8649(entity);
        return entity;
    }

    /**
     * Same exact-position placement as spawnSamael for Azrael, with no focus player and no chase
     * started.
     */
    public static AzraelEntity spawnAzrael(class_3218 level, class_243 position) {
        var entity = AZRAEL.method_5883(level);
        if (entity == null) return null;
        if (hasAnyAngel()) return null;
        entity.method_5808(position.method_10216(), position.method_10214(), position.method_10215(), level.field_9229.method_43057() * 360f, 0);
        level.method_8649(entity);
        return entity;
    }

    public static RahabEntity spawnRahab(class_3218 level, class_243 position) {
        var entity = RAHAB.method_5883(level);
        if (entity == null) return null;
        if (hasAnyAngel()) return null;
        entity.method_5808(position.method_10216(), position.method_10214(), position.method_10215(), level.field_9229.method_43057() * 360f, 0);
        level.method_8649(entity);
        return entity;
    }

    /**
     * Ring placement as in spawnAround; onSpawned here starts Azrael's chase immediately.
     */
    public static AzraelEntity spawnAroundAzrael(class_3222 player) {
        var level = player.method_51469();
        int viewChunks = player.field_13995.method_3760().method_14568();
        int maxRange = Math.min(128, Math.max(32, (viewChunks - 1) * 16));
        double minRange = 25.0D;
        double dist = minRange + player.method_6051().method_43058() * Math.max(4.0, maxRange - minRange);
        double angle = player.method_6051().method_43058() * Math.PI * 2.0D;
        double dx = Math.cos(angle);
        double dz = Math.sin(angle);
        class_243 offset = new class_243(dx, 0, dz).method_1029().method_1021(dist);
        class_243 targetVec = player.method_19538().method_1019(offset);
        class_2338 ground = level.method_8598(class_2902.class_2903.field_13203, class_2338.method_49638(targetVec));
        class_243 spawnPos = new class_243(ground.method_10263() + 0.5d, ground.method_10264(), ground.method_10260() + 0.5d);

        if (hasAnyAngel()) return null; // enforce uniqueness at creation time
        var entity = AZRAEL.method_5883(level);
        if (entity == null) return null;
        // Focus on the player and target the chosen ground point
        entity.setFocusPlayer(player);
        entity.setInitialTarget(ground);
        entity.onSpawned(player, ground);
        entity.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, level.field_9229.method_43057() * 360f, 0);
        level.method_8649(entity);
        return entity;
    }

    /**
     * Ring placement and hooks as in spawnAround, creating a Rahab.
     */
    public static RahabEntity spawnAroundRahab(class_3222 player) {
        var level = player.method_51469();
        int viewChunks = player.field_13995.method_3760().method_14568();
        int maxRange = Math.min(128, Math.max(32, (viewChunks - 1) * 16));
        double minRange = 25.0D;
        double dist = minRange + player.method_6051().method_43058() * Math.max(4.0, maxRange - minRange);
        double angle = player.method_6051().method_43058() * Math.PI * 2.0D;
        double dx = Math.cos(angle);
        double dz = Math.sin(angle);
        class_243 offset = new class_243(dx, 0, dz).method_1029().method_1021(dist);
        class_243 targetVec = player.method_19538().method_1019(offset);
        class_2338 ground = level.method_8598(class_2902.class_2903.field_13203, class_2338.method_49638(targetVec));
        class_243 spawnPos = new class_243(ground.method_10263() + 0.5d, ground.method_10264(), ground.method_10260() + 0.5d);

        if (hasAnyAngel()) return null; // enforce uniqueness at creation time
        var entity = RAHAB.method_5883(level);
        if (entity == null) return null;
        // Focus on the player and target the chosen ground point
        entity.setFocusPlayer(player);
        entity.setInitialTarget(ground);
        entity.onSpawned(player, ground);
        entity.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, level.field_9229.method_43057() * 360f, 0);
        level.method_8649(entity);
        return entity;
    }

    /**
     * Reads 0 for a type with no entry, so an unseen type counts as absent.
     */
    private static boolean hasAngelType(class_1299<?> type) {
        return angelCounts.getInt(type) > 0;
    }

    private static boolean hasAnyAngel() {
        // An empty map short-circuits; otherwise any positive count means an angel is loaded, and
        // entries holding zero or less are ignored.
        if (angelCounts.isEmpty()) return false;
        // If any entry has a positive count, an angel of that type exists
        for (int c : angelCounts.values()) {
            if (c > 0) return true;
        }
        return false;
    }

    /**
     * Reference comparison against the four registered types; any other entity type is ignored by
     * the counters.
     */
    private static boolean isAngelType(class_1299<?> type) {
        return type == TZALMAVET || type == SAMAEL || type == AZRAEL || type == RAHAB;
    }
}
