/*
 * Gives two kinds of torch a limited life. When one is placed, its packed position is stored with
 * an expiry game time 36,000 ticks ahead in a per-level saved map. Each tickWorld call walks that
 * map, drops entries whose block is no longer a tracked torch, and extinguishes those whose time
 * has come. Every entry point goes through TorchDecayData.get, so all calls on one level share a
 * single map, and register, unregister and tick call method_80 whenever they change it.
 */
package nortatro.thelongnightjar;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Tracks player-placed torches and removes them after a fixed gameplay duration.
 */
public final class TorchDecayManager {
    private static final long TORCH_LIFETIME_TICKS = 36_000L; // 30 minutes at 20 TPS.

    private TorchDecayManager() {
    }

    /**
     * Starts tracking the torch at the provided position.
     */
    public static void onTorchPlaced(class_3218 level, class_2338 pos) {
        // Only the two torch blocks accepted by isTrackedTorch are registered; a call for any
        // other block at pos leaves the map untouched.
        if (!isTrackedTorch(level.method_8320(pos))) {
            return;
        }

        TorchDecayData data = TorchDecayData.get(level);
        // Expiry is absolute game time, so a torch placed at tick 1,000 expires at tick 37,000.
        data.register(pos, level.method_8510() + TORCH_LIFETIME_TICKS);
    }

    /**
     * Stops tracking torches that have been removed from the world.
     */
    public static void onTorchRemoved(class_3218 level, class_2338 pos) {
        TorchDecayData data = TorchDecayData.get(level);
        data.unregister(pos);
    }

    /**
     * Determines whether the torch was placed by a player and should decay.
     */
    public static boolean isPlayerTrackedTorch(class_3218 level, class_2338 pos) {
        // True only while the position is in the map, meaning it was registered and has not yet
        // been unregistered, found missing, or expired.
        return TorchDecayData.get(level).contains(pos);
    }

    /**
     * Processes the tracked torch list for the provided level.
     */
    public static void tickWorld(class_3218 level) {
        TorchDecayData data = TorchDecayData.get(level);
        data.tick(level);
    }

    /**
     * Returns {@code true} when the supplied block state represents a decay-eligible torch.
     */
    public static boolean isTrackedTorch(class_2680 state) {
        return state.method_27852(class_2246.field_10336) || state.method_27852(class_2246.field_10099);
    }

    private static void extinguish(class_3218 level, class_2338 pos) {
        // Rechecks the block, so if another block now stands at pos there is no replacement, no
        // sound and no drop.
        if (!isTrackedTorch(level.method_8320(pos))) {
            return;
        }

        level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        level.method_20290(2005, pos, 0);
        // Pitch is 0.9 plus 0.2 times a random float from the level's own generator, so repeated
        // extinguishes do not sound identical.
        level.method_8396(null, pos, class_3417.field_19198, class_3419.field_15245, 0.7F, 0.9F + level.field_9229.method_43057() * 0.2F);

        // The item is centred on the block horizontally and sits a quarter block above its base.
        class_1542 drop = new class_1542(level,
                pos.method_10263() + 0.5,
                pos.method_10264() + 0.25,
                pos.method_10260() + 0.5,
                new class_1799(class_1802.field_8600));
        drop.method_6982(10);
        level.method_8649(drop);
    }

    /**
     * Saved per-level state that maps each packed block position to the game tick at which its
     * torch expires.
     */
    private static final class TorchDecayData extends class_18 {
        private static final String KEY_POSITIONS = "positions";
        private static final String KEY_EXPIRATIONS = "expirations";

        private final Long2LongMap expiryByPos = new Long2LongOpenHashMap();

        private TorchDecayData() {
        }

        private static TorchDecayData load(class_2487 tag) {
            TorchDecayData data = new TorchDecayData();
            long[] positions = tag.method_10565(KEY_POSITIONS);
            long[] expirations = tag.method_10565(KEY_EXPIRATIONS);
            // If the two saved arrays differ in length, the extra tail of the longer one is
            // ignored; positions of length 5 with expirations of length 3 load 3 entries.
            int entries = Math.min(positions.length, expirations.length);

            for (int i = 0; i < entries; i++) {
                data.expiryByPos.put(positions[i], expirations[i]);
            }

            return data;
        }

        /**
         * Both arrays are filled in the same entry order, so index i in positions pairs with index
         * i in expirations, which is the pairing load relies on.
         */
        @Override
        public class_2487 method_75(class_2487 tag) {
            int size = this.expiryByPos.size();
            long[] positions = new long[size];
            long[] expirations = new long[size];

            int index = 0;
            for (Long2LongMap.Entry entry : this.expiryByPos.long2LongEntrySet()) {
                positions[index] = entry.getLongKey();
                expirations[index] = entry.getLongValue();
                index++;
            }

            tag.method_10564(KEY_POSITIONS, positions);
            tag.method_10564(KEY_EXPIRATIONS, expirations);
            return tag;
        }

        /**
         * Returns the instance held in the level's storage under DATA_ID, building it with load
         * from saved data or with the empty constructor when none exists.
         */
        static TorchDecayData get(class_3218 level) {
            class_26 storage = level.method_17983();
            return storage.method_17924(
                    TorchDecayData::load,
                    TorchDecayData::new,
                    DATA_ID
            );
        }

        void register(class_2338 pos, long expiresAt) {
            // Putting an existing key overwrites its expiry, so registering the same position
            // again restarts its full lifetime.
            this.expiryByPos.put(pos.method_10063(), expiresAt);
            this.method_80();
        }

        void unregister(class_2338 pos) {
            long key = pos.method_10063();
            // method_80 is called only when something was actually removed; unregistering an
            // untracked position changes nothing.
            if (this.expiryByPos.containsKey(key)) {
                this.expiryByPos.remove(key);
                this.method_80();
            }
        }

        boolean contains(class_2338 pos) {
            return this.expiryByPos.containsKey(pos.method_10063());
        }

        void tick(class_3218 level) {
            if (this.expiryByPos.isEmpty()) {
                return;
            }

            long gameTime = level.method_8510();
            boolean changed = false;

            // Keys are copied to an array first so entries can be removed from the map inside the
            // loop without disturbing iteration.
            long[] trackedPositions = this.expiryByPos.keySet().toLongArray();
            for (long key : trackedPositions) {
                long expiryTick = this.expiryByPos.get(key);
                class_2338 pos = class_2338.method_10092(key);
                class_2680 state = level.method_8320(pos);

                // A position whose block is no longer a tracked torch is forgotten silently, with
                // no drop or sound.
                if (!isTrackedTorch(state)) {
                    this.expiryByPos.remove(key);
                    changed = true;
                    continue;
                }

                // The check uses less-than-or-equal, so an expiry of 37,000 fires on the tick
                // where game time reaches exactly 37,000.
                if (expiryTick <= gameTime) {
                    extinguish(level, pos);
                    this.expiryByPos.remove(key);
                    changed = true;
                }
            }

            // method_80 runs at most once per tick, however many entries were removed.
            if (changed) {
                this.method_80();
            }
        }
    }

    /**
     * Names the saved-data entry that get looks up in each level's storage.
     */
    private static final String DATA_ID = "thelongnightjar_torch_decay";
}
