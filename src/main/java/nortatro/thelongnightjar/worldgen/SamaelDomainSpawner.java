/*
 * Once every 20 ticks of method_8510, while players are in the samael_domain level, it decorates
 * random surface points on field_10219 ground near each player. Each accepted point becomes one of
 * four things: a TZAL_PORTAL block with a block above it and a lore chest beside it, a short
 * straight path, a patch of field_16999 blocks up to 5 by 5, or a single block from FLOWERS.
 * register gates the tick, processLevel rolls grid cells under a cap shared by all players, and
 * decorate checks the site and picks the feature. Config samaelSpawnRate scales the cell chance,
 * the portal chance and the cap.
 */
package nortatro.thelongnightjar.worldgen;

import nortatro.thelongnightjar.block.ModBlocks;
import nortatro.thelongnightjar.config.ModConfig;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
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
 * Gently dresses the Samael dimension with berry bushes and occasional portals.
 */
public final class SamaelDomainSpawner {
    private static final class_5321<class_1937> SAMAEL_LEVEL = class_5321.method_29179(
        class_7924.field_41223, new class_2960("thelongnightjar", "samael_domain")
    );

    /**
     * 16 gives a 33 by 33 grid, 1089 cells per player.
     */
    private static final int CHUNK_RADIUS = 16;
    /**
     * At rate 1, with a 0.20 cell chance over 1089 cells (about 218 hits), the 36-site cap is
     * usually reached within the first player's grid.
     */
    private static final int MAX_PER_TICK = 36;
    /**
     * Applied once per accepted site. At rate 1 and 36 sites, that is about 0.09 portals per pass.
     */
    private static final float PORTAL_CHANCE = 0.0025f;
    /**
     * Eleven entries; decorate picks one uniformly by index when the final 5% band is rolled.
     */
    private static final List<class_2248> FLOWERS = List.of(
        class_2246.field_10182,
        class_2246.field_10573,
        class_2246.field_10086,
        class_2246.field_10226,
        class_2246.field_10270,
        class_2246.field_10048,
        class_2246.field_10156,
        class_2246.field_10315,
        class_2246.field_10554,
        class_2246.field_9995,
        class_2246.field_10548
    );

    private SamaelDomainSpawner() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            class_3218 level = server.method_3847(SAMAEL_LEVEL);
            if (level == null) return;

            if (level.method_18456().isEmpty()) return;
            if ((level.method_8510() % 20L) != 0L) return;
            processLevel(level);
        });
    }

    private static void processLevel(class_3218 level) {
        ModConfig cfg = ModConfig.get();

        // Rate 2 gives min(1, 0.4) = 0.4; any rate of 5 or more clamps to 1.
        float placeChance = Math.min(1.0f, 0.20f * Math.max(0, cfg.samaelSpawnRate));
        float portalChance = Math.min(1.0f, PORTAL_CHANCE * Math.max(0, cfg.samaelSpawnRate));
        // Rate 0.1 gives ceil(3.6) = 4; the floor of 1 applies when the rate is 0 or below.
        int maxPerTick = Math.max(1, (int) Math.ceil(MAX_PER_TICK * Math.max(0, cfg.samaelSpawnRate)));

        // Not reset per player, so the cap limits the whole pass.
        int placed = 0;
        for (class_3222 player : level.method_18456()) {
            class_1923 base = player.method_31476();
            class_5819 random = level.method_8409();

            for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS && placed < maxPerTick; dx++) {
                for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS && placed < maxPerTick; dz++) {
                    if (random.method_43057() > placeChance) {
                        continue;
                    }
                    // Cell scatter: base + 8 + 16 per step + a method_43048(16) draw. For example,
                    // base z −32, dz −1, draw 3 gives −32 + 8 − 16 + 3 = −37.
                    int x = base.method_8326() + 8 + dx * 16 + random.method_43048(16);
                    int z = base.method_8328() + 8 + dz * 16 + random.method_43048(16);
                    // Chunk coordinates come from >> 4; a rejected chunk is skipped before any
                    // block is read.
                    if (!level.method_8393(x >> 4, z >> 4)) {
                        continue;
                    }
                    // The shared random is passed on, so the feature rolls draw from the same
                    // sequence as the cell rolls.
                    if (decorate(level, x, z, random, portalChance)) {
                        placed++;
                    }
                }
            }
        }
    }

    private static boolean decorate(class_3218 level, int x, int z, class_5819 random, float portalChance) {
        // pos is the block at the field_13202 heightmap height; the ground checked is the block
        // beneath it.
        int surfaceY = level.method_8624(class_2902.class_2903.field_13202, x, z);
        class_2338 pos = new class_2338(x, surfaceY, z);

        class_2338 below = pos.method_10074();
        // Sites not standing on field_10219 are rejected and do not count toward the cap.
        if (!level.method_8320(below).method_27852(class_2246.field_10219)) {
            return false;
        }
        if (!level.method_22347(pos)) {
            return false;
        }

        // Checked before the feature roll, so a portal site gets no path, patch or flower.
        if (random.method_43057() < portalChance) {
            level.method_8652(pos, ModBlocks.TZAL_PORTAL.method_9564(), 3);
            // Ensure the rose sits on top of the portal
            class_2338 rosePos = pos.method_10084();
            if (level.method_22347(rosePos)) {
                // Set only where method_22347 accepts rosePos, so an occupied spot keeps its
                // block.
                level.method_8652(rosePos, class_2246.field_10449.method_9564(), 3);
            }
            // Place a lore chest next to the portal (east)
            placeLoreChest(level, pos.method_10078(), new class_2960("thelongnightjar", "chests/samael_lore"));
            // Counts as placed even if the block above or the chest was skipped.
            return true;
        }

        // A fresh draw splits sites into bands: below 0.10 a path (10%), below 0.95 a patch (85%),
        // otherwise a flower (5%). For example, 0.42 picks the patch.
        float roll = random.method_43057();
        if (roll < 0.10f) {
            // placePath can return false when none of its cells is field_10219, so such a site
            // does not count.
            return placePath(level, pos, random);
        } else if (roll < 0.95f) {
            // placeBerryStack repeats the ground and method_22347 checks, which decorate has
            // already passed, so here it returns true.
            return placeBerryStack(level, pos, random);
        } else {
            // rare other vegetation spawning at ground surface
            class_2248 flower = FLOWERS.get(random.method_43048(FLOWERS.size()));
            // Set without a further check beyond those already passed at the top of decorate.
            level.method_8652(pos, flower.method_9564(), 3);
            return true;
        }
    }

    /**
     * Sets field_16999 at pos, then at each of the 8 neighbours at the same height, and then at
     * each of the 16 outer-ring offsets with a 0.7 roll. Every neighbour must pass method_22347
     * and stand on field_10219, so ground that steps up or down breaks the patch. It returns false
     * only if the centre fails.
     */
    private static boolean placeBerryStack(class_3218 level, class_2338 pos, class_5819 random) {
        class_2338 below = pos.method_10074();
        if (!level.method_8320(below).method_27852(class_2246.field_10219)) {
            return false;
        }
        if (!level.method_22347(pos)) {
            return false;
        }
        level.method_8652(pos, class_2246.field_16999.method_9564(), 3);

        // 8 around the center bush
        class_2338[] offsets = new class_2338[]{
            new class_2338(1, 0, 0),
            new class_2338(-1, 0, 0),
            new class_2338(0, 0, 1),
            new class_2338(0, 0, -1),
            new class_2338(1, 0, 1),
            new class_2338(-1, 0, 1),
            new class_2338(1, 0, -1),
            new class_2338(-1, 0, -1)
        };
        // Unlike the outer ring, these neighbours use no random roll, so on flat field_10219
        // ground all 8 are set.
        for (class_2338 offset : offsets) {
            class_2338 target = pos.method_10081(offset);
            if (level.method_22347(target) && level.method_8320(target.method_10074()).method_27852(class_2246.field_10219)) {
                level.method_8652(target, class_2246.field_16999.method_9564(), 3);
            }
        }

        // outer ring, each spot filled with a 70% chance
        class_2338[] ring2 = new class_2338[]{
            new class_2338(2, 0, 0),
            new class_2338(-2, 0, 0),
            new class_2338(0, 0, 2),
            new class_2338(0, 0, -2),
            new class_2338(2, 0, 1),
            new class_2338(2, 0, -1),
            new class_2338(-2, 0, 1),
            new class_2338(-2, 0, -1),
            new class_2338(1, 0, 2),
            new class_2338(-1, 0, 2),
            new class_2338(1, 0, -2),
            new class_2338(-1, 0, -2),
            new class_2338(2, 0, 2),
            new class_2338(-2, 0, 2),
            new class_2338(2, 0, -2),
            new class_2338(-2, 0, -2)
        };
        // The 0.7 roll is drawn before the site checks, so each offset uses one random draw even
        // where the site would fail. Expected fills on flat ground are 16 × 0.7 = 11.2.
        for (class_2338 offset : ring2) {
            if (random.method_43057() < 0.7f) {
                class_2338 target = pos.method_10081(offset);
                if (level.method_22347(target) && level.method_8320(target.method_10074()).method_27852(class_2246.field_10219)) {
                    level.method_8652(target, class_2246.field_16999.method_9564(), 3);
                }
            }
        }

        // True regardless of how many neighbours were set, since the centre is already placed.
        return true;
    }

    private static boolean placePath(class_3218 level, class_2338 start, class_5819 random) {
        // Length is 4 plus method_43048(5); for example, a draw of 2 gives 6 steps.
        int length = 4 + random.method_43048(5);
        int[][] dirs = new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        // One of the four horizontal axis directions, fixed for the whole path, so the path runs
        // straight.
        int[] dir = dirs[random.method_43048(dirs.length)];

        boolean placed = false;
        for (int i = 0; i < length; i++) {
            // i starts at 0, so the first cell is the start column itself, where field_10219 sits
            // below pos.
            int x = start.method_10263() + dir[0] * i;
            int z = start.method_10260() + dir[1] * i;
            // Height is recomputed for each column, so the path follows the terrain instead of
            // keeping the start height.
            int surfaceY = level.method_8624(class_2902.class_2903.field_13202, x, z);
            class_2338 ground = new class_2338(x, surfaceY - 1, z);
            class_2338 top = ground.method_10084();

            // Columns whose ground block is not field_10219 are passed over, but the path still
            // continues past them to its full length.
            if (level.method_8320(ground).method_27852(class_2246.field_10219)) {
                level.method_8652(ground, class_2246.field_10360.method_9564(), 3);
                if (!level.method_22347(top)) {
                    // The block above is replaced with field_10124 only when it fails
                    // method_22347; this is how a centre-column pos block placed earlier is
                    // handled.
                    level.method_8652(top, class_2246.field_10124.method_9564(), 3);
                }
                placed = true;
            }
        }

        // True if at least one column was changed; false makes decorate report the site as not
        // placed.
        return placed;
    }

    /**
     * Same chest helper as in the other spawners: it returns early when method_22347 rejects pos,
     * and seeds the loot table from level.field_9229.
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
