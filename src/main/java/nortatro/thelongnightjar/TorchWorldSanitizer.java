/*
 * Hooks chunk loading so that any torch of the two decaying kinds that is missing from the decay
 * map is cleared as its chunk loads. It relies on TorchDecayManager for both the block test and
 * the map lookup, and nothing happens until register installs the listener.
 */
package nortatro.thelongnightjar;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_3218;

/**
 * Removes torches that are not tracked as player-placed from chunks as they load.
 */
final class TorchWorldSanitizer {
    private TorchWorldSanitizer() {
    }

    static void register() {
        ServerChunkEvents.CHUNK_LOAD.register((world, chunk) -> {
            // Chunks for which method_39297 returns true are left untouched.
            if (chunk.method_39297()) {
                return;
            }

            removeTorches(world, chunk);
        });
    }

    private static void removeTorches(class_3218 world, class_2818 chunk) {
        // One mutable position is reused for every block; this works because the map lookup reads
        // its packed value immediately.
        class_2338.class_2339 mutable = new class_2338.class_2339();
        int minY = world.method_31607();
        int maxY = world.method_31600();
        int chunkMinX = chunk.method_12004().method_8326();
        int chunkMinZ = chunk.method_12004().method_8328();

        for (int x = 0; x < 16; x++) {
            int worldX = chunkMinX + x;
            for (int z = 0; z < 16; z++) {
                int worldZ = chunkMinZ + z;
                // The scan covers method_31607 up to, but not including, method_31600.
                for (int y = minY; y < maxY; y++) {
                    mutable.method_10103(worldX, y, worldZ);
                    class_2680 state = chunk.method_8320(mutable);
                    if (!TorchDecayManager.isTrackedTorch(state)) {
                        continue;
                    }

                    if (TorchDecayManager.isPlayerTrackedTorch(world, mutable)) {
                        continue;
                    }

                    // The block is written straight into the chunk, so unlike extinguish there is
                    // no sound, event or item drop.
                    chunk.method_12010(mutable, class_2246.field_10124.method_9564(), false);
                }
            }
        }
    }
}
