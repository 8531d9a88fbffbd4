/*
 * Once every 20 ticks of method_8510, while players are present in the azrael_domain level, it
 * scatters rare chances to place a TZAL_PORTAL block on the surface near each player, with a loot
 * chest one block above it. register hooks the server tick, processLevel walks a grid of
 * chunk-sized cells around each player, and placePortal checks and builds one site. A single
 * counter caps the sites per pass across all players. Config azraelSpawnRate scales both the
 * chance and the cap.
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
 * Ticks the Azrael dimension and occasionally spawns a small Tzal portal with lore chest.
 */
public final class AzraelDomainSpawner {
    /**
     * Key for the level registered under "thelongnightjar:azrael_domain"; method_3847 returns null
     * when the server has no such level, which register checks.
     */
    private static final class_5321<class_1937> AZRAEL_LEVEL = class_5321.method_29179(
        class_7924.field_41223, new class_2960("thelongnightjar", "azrael_domain")
    );

    /**
     * 14 gives a 29 by 29 grid, or 841 cells per player per pass.
     */
    private static final int CHUNK_RADIUS = 14;
    private static final int MAX_PER_TICK = 3;
    /**
     * Per-cell chance at spawn rate 1; over 841 cells that is about 0.42 expected portal attempts
     * per player per pass.
     */
    private static final float PORTAL_CHANCE = 0.0005f;

    private AzraelDomainSpawner() {
    }

    public static void register() {
        // Runs at the end of every server tick, so the cheap checks come first and processLevel
        // runs only when all of them pass.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            class_3218 level = server.method_3847(AZRAEL_LEVEL);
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

        // Negative rates clamp to 0, which makes chance 0. For example, rate 2 gives min(1, 0.001)
        // = 0.001.
        float chance = Math.min(1.0f, PORTAL_CHANCE * Math.max(0, cfg.azraelSpawnRate));
        // Rate 2 gives ceil(6) = 6. Rate 0 still gives 1 through the outer max, but chance is 0
        // then, so nothing is placed.
        int maxPerTick = Math.max(1, (int) Math.ceil(MAX_PER_TICK * Math.max(0, cfg.azraelSpawnRate)));

        // Shared by every player in the loop, so once the cap is reached the remaining players get
        // no attempts this pass.
        int placed = 0;
        for (class_3222 player : level.method_18456()) {
            class_1923 base = player.method_31476();
            class_5819 random = level.method_8409();

            for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS && placed < maxPerTick; dx++) {
                for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS && placed < maxPerTick; dz++) {
                    if (random.method_43057() > chance) {
                        continue;
                    }

                    // Offsets from base by 8, then by whole 16-block cells, then by a random
                    // method_43048(16) draw. For example, base x 0, dx 1, draw 5 gives 0 + 8 + 16
                    // + 5 = 29.
                    int x = base.method_8326() + 8 + dx * 16 + random.method_43048(16);
                    int z = base.method_8328() + 8 + dz * 16 + random.method_43048(16);
                    // Shifting right by 4 turns block coordinates into chunk coordinates (29 >> 4
                    // = 1). Points whose chunk fails method_8393 are skipped without touching the
                    // level.
                    if (!level.method_8393(x >> 4, z >> 4)) {
                        continue;
                    }

                    if (placePortal(level, x, z)) {
                        placed++;
                    }
                }
            }
        }
    }

    private static boolean placePortal(class_3218 level, int x, int z) {
        // Surface height from the field_13202 heightmap; the portal goes at that height, so it
        // sits on top of the column.
        int surfaceY = level.method_8624(class_2902.class_2903.field_13202, x, z);
        class_2338 pos = new class_2338(x, surfaceY, z);

        // Ensure air at feet and solid ground under
        if (!level.method_22347(pos)) {
            // Rejected sites do not count toward the cap, so the loop keeps rolling other cells.
            return false;
        }
        // The block below must pass method_26234 at its own position; otherwise the site is
        // rejected.
        if (!level.method_8320(pos.method_10074()).method_26234(level, pos.method_10074())) {
            return false;
        }

        // Flag 3 is passed to method_8652 for every placement in these spawners.
        level.method_8652(pos, ModBlocks.TZAL_PORTAL.method_9564(), 3);
        // Lore chest placed 1 block above the portal
        placeLoreChest(level, pos.method_10084(), new class_2960("thelongnightjar", "chests/azrael_lore"));
        // Success is reported even if placeLoreChest declined because the space above was taken.
        return true;
    }

    /**
     * Places the chest only where method_22347 accepts pos, then gives it the loot table with a
     * seed drawn from level.field_9229. The instanceof check guards against the block entity at
     * pos not being a class_2595.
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
