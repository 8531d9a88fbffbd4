/*
 * Places small grave sites in chunks around each player in one level, and runs this only on every
 * 21st server tick while that level has players. Each run checks a batch of chunks per player. It
 * walks a fixed list of chunk offsets, nearest ring first, using a per-player cursor. Each chunk
 * that gets a grave is recorded in the level's save data so it is never filled twice. A grave is
 * four blocks, a named sign and, on a small random chance, a portal block with a loot chest. The
 * same run sends any player whose own block position holds that portal to the spawn column of the
 * level given by method_30002.
 */
package nortatro.thelongnightjar.worldgen;

import nortatro.thelongnightjar.block.ModBlocks;
import nortatro.thelongnightjar.config.ModConfig;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2508;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;
import net.minecraft.class_8242;

public final class TzalmavetGraveSpawner {
    private static final class_5321<class_1937> TZAL_LEVEL =
        class_5321.method_29179(class_7924.field_41223,
            new class_2960("thelongnightjar", "tzalmavet_domain"));

    private static final List<String> NAMES = List.of(
        "Eliana", "Noam", "Yael", "Lior", "Eitan",
        "Nava", "Shai", "Rivka", "Ariel", "Tamar",
        "Or", "Barak", "Adi", "Avi", "Gal",
        "Ziv", "Maya", "Levi", "Oren", "Ronen"
    );

    private static final String DATA_ID = "thelongnightjar_tzalmavet_graves";
    private static final int CHUNK_RADIUS = 20;
    private static final int MAX_PER_TICK = 10;
    private static final int CHECKS_PER_PLAYER_PER_TICK = 64;
    /**
     * There are 41 × 41 = 1681 offsets, built once, and each player's cursor indexes into this
     * list.
     */
    private static final List<class_1923> CHUNK_OFFSETS = buildOffsets();
    /**
     * Cursors are keyed by player UUID and kept only in memory, so after a restart each sweep
     * begins again at offset 0.
     */
    private static final Map<UUID, Integer> playerOffsetCursor = new HashMap<>();
    /**
     * Rolled once per grave whose spot above surfaceOffset qualifies, which is about 1 in 400.
     */
    private static final float PORTAL_CHANCE = 0.0025f;

    /**
     * One counter shared by every run, and it counts down only on ticks where the level exists and
     * holds players.
     */
    private static int tickCooldown = 20;

    private TzalmavetGraveSpawner() {
    }

    private static List<class_1923> buildOffsets() {
        List<class_1923> offsets = new ArrayList<>();
        for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS; dx++) {
            for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS; dz++) {
                offsets.add(new class_1923(dx, dz));
            }
        }
        // Prefer closer rings first.
        offsets.sort(Comparator.comparingInt((class_1923 pos) -> Math.max(Math.abs(pos.field_9181), Math.abs(pos.field_9180)))
            .thenComparingInt(pos -> Math.abs(pos.field_9181) + Math.abs(pos.field_9180)));
        return List.copyOf(offsets);
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            class_3218 level = server.method_3847(TZAL_LEVEL);
            if (level == null) {
                return;
            }
            if (level.method_18456().isEmpty()) {
                return;
            }
            // This is a post-decrement, so starting from 20 the early return happens for the
            // values 20 down to 1, and processing runs on the 21st tick.
            if (tickCooldown-- > 0) {
                return;
            }
            tickCooldown = 20;
            processLevel(level);
            handlePortals(level);
        });
    }

    private static void processLevel(class_3218 level) {
        ModConfig cfg = ModConfig.get();
        // One cap is shared by all players in a run. A spawn rate of 1 gives 10, a rate of 0.15
        // gives ceil(1.5…) = 2, and a zero or negative rate still gives 1.
        int maxPerTick = Math.max(1, (int) Math.ceil(MAX_PER_TICK * Math.max(0f, cfg.tzalmavetSpawnRate)));
        int placedThisTick = 0;
        Set<UUID> active = new HashSet<>();
        // The chunks that already hold a grave live in the level's save, so a restart adds none.
        PlacedChunks placedChunks = level.method_17983().method_17924(PlacedChunks::load, PlacedChunks::new, DATA_ID);

        for (class_3222 player : level.method_18456()) {
            active.add(player.method_5667());
            class_1923 playerChunk = player.method_31476();
            int cursor = playerOffsetCursor.getOrDefault(player.method_5667(), 0);

            // At most 64 offsets are checked per player, stopping once the shared cap is reached,
            // so later players may get no checks in a busy run. A full sweep of the 1681 offsets
            // takes 27 runs.
            for (int checks = 0; checks < CHECKS_PER_PLAYER_PER_TICK && placedThisTick < maxPerTick; checks++) {
                class_1923 offset = CHUNK_OFFSETS.get(cursor);
                class_1923 target = new class_1923(playerChunk.field_9181 + offset.field_9181, playerChunk.field_9180 + offset.field_9180);
                long key = target.method_8324();
                // A chunk where placeGrave returns false is not recorded, so a later sweep retries
                // it at a fresh random column.
                if (!placedChunks.chunks.contains(key) && level.method_8393(target.field_9181, target.field_9180)) {
                    if (placeGrave(level, target)) {
                        placedChunks.chunks.add(key);
                        // Marks the save data as changed so the new key gets written.
                        placedChunks.method_80();
                        placedThisTick++;
                    }
                }
                // Offsets are relative to the player's current chunk, so moving shifts the swept
                // area without resetting the cursor.
                cursor = (cursor + 1) % CHUNK_OFFSETS.size();
            }
            playerOffsetCursor.put(player.method_5667(), cursor);
        }

        // Drop cursors of players no longer in this level.
        playerOffsetCursor.keySet().removeIf(id -> !active.contains(id));
    }

    private static boolean placeGrave(class_3218 level, class_1923 chunkPos) {
        class_5819 random = level.method_8409();
        // Each local coordinate is in the range 0 to 15, so x and z stay inside the target chunk.
        int localX = random.method_43048(16);
        int localZ = random.method_43048(16);
        int x = chunkPos.method_8326() + localX;
        int z = chunkPos.method_8328() + localZ;
        int surfaceY = level.method_8624(class_2902.class_2903.field_13202, x, z);
        // The grave sits one block below the Y from the height query, which is treated as the
        // column's surface block.
        class_2338 surface = new class_2338(x, surfaceY - 1, z);

        class_2338 surfaceOffset = surface.method_10078();
        class_2338 below = surface.method_10074();
        class_2338 belowOffset = surfaceOffset.method_10074();
        class_2338 signPos = surface.method_10084();

        // All three checks run before any block is written, so a false result leaves the world
        // unchanged.
        if (!level.method_22347(signPos)) {
            return false;
        }

        if (!level.method_8320(below).method_26234(level, below)) {
            return false;
        }
        if (!level.method_8320(belowOffset).method_26234(level, belowOffset)) {
            return false;
        }

        // surfaceOffset itself is overwritten without any check, unlike the blocks beneath it.
        level.method_8652(below, class_2246.field_10253.method_9564(), 3);
        level.method_8652(surface, class_2246.field_10253.method_9564(), 3);
        level.method_8652(belowOffset, class_2246.field_10253.method_9564(), 3);
        level.method_8652(surfaceOffset, class_2246.field_10253.method_9564(), 3);
        level.method_8652(signPos, class_2246.field_10121.method_9564().method_11657(class_2508.field_11559, 4), 3);

        if (level.method_8321(signPos) instanceof class_2625 sign) {
            String name = NAMES.get(ThreadLocalRandom.current().nextInt(NAMES.size()));
            class_8242 text = new class_8242()
                .method_49857(0, class_2561.method_43470(name));
            // The same text goes on both sides of the sign, and then the block entity is marked as
            // changed.
            sign.method_49840(text, true);
            sign.method_49840(text, false);
            sign.method_5431();
        }

        class_2338 flowerPos = surfaceOffset.method_10084();
        // flowerPos.method_10074() is surfaceOffset, which was set just above, so this check tests
        // the newly placed block.
        if (level.method_22347(flowerPos) && level.method_8320(flowerPos.method_10074()).method_26234(level, flowerPos.method_10074())) {
            if (random.method_43057() < PORTAL_CHANCE) {
                level.method_8652(flowerPos, class_2246.field_10124.method_9564(), 3);
                level.method_8652(flowerPos.method_10074(), ModBlocks.TZAL_PORTAL.method_9564(), 3);
                placeLoreChest(level, flowerPos.method_10084(), new class_2960("thelongnightjar", "chests/tzalmavet_lore"));
            } else {
                level.method_8652(flowerPos, class_2246.field_10449.method_9564(), 3);
            }
            // Both paths return true, so the chunk counts as used whether or not anything is
            // placed above surfaceOffset.
            return true;
        }
        return true;
    }

    private static void handlePortals(class_3218 tzal) {
        // A copy, because the teleport takes the player out of this level's list.
        for (class_3222 player : new ArrayList<>(tzal.method_18456())) {
            class_2338 pos = player.method_24515();
            // Only the block at the player's own position counts, not the block beneath.
            if (!tzal.method_8320(pos).method_27852(ModBlocks.TZAL_PORTAL)) {
                continue;
            }

            class_3218 targetLevel = tzal.method_8503().method_30002();
            class_2338 shared = targetLevel.method_43126();
            // Y is the surface of the spawn column, so the player lands on it, and kept above the
            // bottom.
            int safeY = Math.max(targetLevel.method_31607() + 1,
                targetLevel.method_8624(class_2902.class_2903.field_13202, shared.method_10263(), shared.method_10260()));
            double tx = shared.method_10263() + 0.5;
            double ty = safeY + 0.1;
            double tz = shared.method_10260() + 0.5;
            // Yaw is reset to 0 and pitch is kept, with x and z centred on the column and the
            // player set 0.1 above the surface.
            player.method_14251(targetLevel, tx, ty, tz, 0f, player.method_36455());
        }
    }

    private static void placeLoreChest(class_3218 level, class_2338 pos, class_2960 loot) {
        // Returns without placing a chest if the spot is not empty, so a portal can end up with no
        // chest.
        if (!level.method_22347(pos)) {
            return;
        }
        level.method_8652(pos, class_2246.field_10034.method_9564(), 3);
        if (level.method_8321(pos) instanceof class_2595 chest) {
            // The loot seed comes from the level's random source, not from ThreadLocalRandom.
            chest.method_11285(loot, level.field_9229.method_43055());
        }
    }

    /**
     * Holds the packed keys of chunks that already have a grave, and load and method_75 store them
     * as one long array under "chunks". Because it is a set, a key added twice is kept once.
     */
    private static final class PlacedChunks extends class_18 {
        private static final String KEY_CHUNKS = "chunks";

        private final LongSet chunks = new LongOpenHashSet();

        private static PlacedChunks load(class_2487 tag) {
            PlacedChunks data = new PlacedChunks();
            data.chunks.addAll(LongArrayList.wrap(tag.method_10565(KEY_CHUNKS)));
            return data;
        }

        @Override
        public class_2487 method_75(class_2487 tag) {
            tag.method_10564(KEY_CHUNKS, this.chunks.toLongArray());
            return tag;
        }
    }
}
