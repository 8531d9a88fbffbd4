/*
 * Once every 20 ticks of method_8510, while players are in the rahab_domain level, it picks random
 * surface points in a grid around each player and, at each, sets a base block and fills a 3 by 3
 * shaft up to the method_8615 height. Rarely it also adds a TZAL_PORTAL block and a lore chest.
 * register gates the tick, processLevel rolls cells and applies a cap shared by all players, and
 * placeFeature builds one site. Config rahabSpawnRate scales the cell chance, the portal chance
 * and the cap together.
 */
package nortatro.thelongnightjar.worldgen;

import nortatro.thelongnightjar.block.ModBlocks;
import nortatro.thelongnightjar.config.ModConfig;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;

/**
 * Decorates the Rahab dimension with occasional small oases around players.
 */
public final class RahabDomainSpawner {
    /**
     * Looked up by method_3847 every tick; a null result means the server has no such level and
     * the tick is skipped.
     */
    private static final class_5321<class_1937> RAHAB_LEVEL = class_5321.method_29179(
        class_7924.field_41223, new class_2960("thelongnightjar", "rahab_domain")
    );

    /**
     * 12 gives a 25 by 25 grid, 625 cells per player.
     */
    private static final int CHUNK_RADIUS = 12;
    /**
     * At rate 1 the cap is 10 sites per pass. With placeChance 0.35 over 625 cells, about 219
     * cells pass the roll, so the cap is usually what stops the loop.
     */
    private static final int MAX_PER_TICK = 10;

    // Probability settings
    private static final float PORTAL_CHANCE = 0.0001f;

    private RahabDomainSpawner() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            class_3218 level = server.method_3847(RAHAB_LEVEL);
            if (level == null) return;

            // Skip if no players are in the dimension
            if (level.method_18456().isEmpty()) return;

            // Gate expensive work to once per second
            if ((level.method_8510() % 20L) != 0L) return;

            processLevel(level);
        });
    }

    private static void processLevel(class_3218 level) {
        ModConfig cfg = ModConfig.get();

        // The 0.35 cell chance is written inline here. For example, rate 2 gives min(1, 0.7) =
        // 0.7, and rate 3 clamps to 1.
        float placeChance = Math.min(1.0f, 0.35f * Math.max(0, cfg.rahabSpawnRate));
        // Rolled again per built site, not per cell. At rate 1, about 0.0001 × 10 sites gives
        // roughly one portal per 1000 passes.
        float portalChance = Math.min(1.0f, PORTAL_CHANCE * Math.max(0, cfg.rahabSpawnRate));
        // Rate 0.5 gives ceil(5) = 5. A rate of 0 or below still yields 1, but then placeChance is
        // 0.
        int maxPerTick = Math.max(1, (int) Math.ceil(MAX_PER_TICK * Math.max(0, cfg.rahabSpawnRate)));

        // Counts across all players, so players later in the list can get nothing once earlier
        // ones fill the cap.
        int placed = 0;
        for (class_3222 player : level.method_18456()) {
            class_1923 base = player.method_31476();
            class_5819 random = level.method_8409();

            for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS && placed < maxPerTick; dx++) {
                for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS && placed < maxPerTick; dz++) {
                    if (random.method_43057() > placeChance) {
                        continue;
                    }

                    // Same cell scatter as the other spawners: base + 8 + 16 per cell step + a
                    // method_43048(16) draw, with 12-cell steps in each direction.
                    int x = base.method_8326() + 8 + dx * 16 + random.method_43048(16);
                    int z = base.method_8328() + 8 + dz * 16 + random.method_43048(16);
                    // x >> 4 and z >> 4 give chunk coordinates. A point is skipped before any
                    // block changes if method_8393 rejects them.
                    if (!level.method_8393(x >> 4, z >> 4)) {
                        continue;
                    }

                    // The same random instance is passed in, so the portal roll continues its
                    // sequence.
                    if (placeFeature(level, x, z, random, portalChance)) {
                        placed++;
                    }
                }
            }
        }
    }

    private static boolean placeFeature(class_3218 level, int x, int z, class_5819 random, float portalChance) {
        // Uses the field_13200 heightmap; floor is the block at that reported height.
        int surfaceY = level.method_8624(class_2902.class_2903.field_13200, x, z);
        class_2338 floor = new class_2338(x, surfaceY, z);
        // Only its y, method_8615(), is used, as the upper bound of the shaft.
        class_2338 waterTop = new class_2338(x, level.method_8615(), z);

        // Place a sand base under the oasis
        level.method_8652(floor, class_2246.field_10102.method_9564(), 3);

        // Radius 1 covers the 3 by 3 columns centred on (x, z).
        int radius = 1;
        boolean carved = false;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Fills from floor + 1 up to and including the method_8615 height. For example,
                // floor 60 and top 62 fill y 61 and 62 in 9 columns, 18 placements. If floor + 1
                // is above the top, no column is filled.
                for (int y = floor.method_10264() + 1; y <= waterTop.method_10264(); y++) {
                    class_2338 target = new class_2338(x + dx, y, z + dz);
                    level.method_8652(target, class_2246.field_10124.method_9564(), 3);
                    carved = true;
                }
            }
        }

        // False only when no column was filled; the base block set above stays in place either
        // way.
        if (!carved) {
            return false;
        }

        if (random.method_43057() < portalChance) {
            // The portal replaces the filled block directly above the centre base.
            level.method_8652(floor.method_10084(), ModBlocks.TZAL_PORTAL.method_9564(), 3);
            // Place lore chest next to the portal (north)
            placeLoreChest(level, floor.method_10084().method_10095(), new class_2960("thelongnightjar", "chests/rahab_lore"));
        }

        // True for every site with at least one filled block, portal or not, so each one counts
        // toward the cap.
        return true;
    }

    /**
     * Same as in the other spawners: it skips if pos fails method_22347, and seeds the loot table
     * from level.field_9229.
     */
    private static void placeLoreChest(class_3218 level, class_2338 pos, class_2960 loot) {
        if (!level.method_22347(pos)) {
            return;
        }
        level.method_8652(pos, class_2246.field_10034.method_9564(), 3);
        if (level.method_8321(pos) instanceof class_2595 chest) {
            chest.method_11285(loot, level.field_9229.method_43055());
        }
    }
}
