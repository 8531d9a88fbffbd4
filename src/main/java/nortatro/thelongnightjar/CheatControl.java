/*
 * Keeps a world-wide cheater-mode flag that can only be switched on. The flag lives in a
 * persistent-state record stored with the overworld. enable flips it, flags the record with
 * method_80 and pushes the new value to every online player. syncTo sends the current value to one
 * player, such as one who just joined. When the overworld is missing, the mode reads as off and
 * enable refuses.
 */
package nortatro.thelongnightjar;

import nortatro.thelongnightjar.network.ModNetworking;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side persistent "cheater mode" toggle.
 *
 * Once enabled, it stays enabled for the world; there is no way to disable it.
 */
public final class CheatControl {
    private static final String DATA_ID = "thelongnightjar_cheater_mode";
    private static final String KEY_ENABLED = "enabled";

    private CheatControl() {}

    public static boolean isEnabled(MinecraftServer server) {
        // With no overworld, getData returns null and the mode reads as disabled.
        Data data = getData(server);
        return data != null && data.enabled;
    }

    /**
     * Enables the mode if not already enabled.
     *
     * @return true if changed (was false -> now true).
     */
    public static boolean enable(MinecraftServer server) {
        // Returns false when the overworld is missing or the flag is already set, so repeated
        // calls broadcast only once.
        Data data = getData(server);
        if (data == null) return false;
        if (data.enabled) return false;
        data.enabled = true;
        // The record is flagged through method_80 only on a real change, right before the
        // broadcast.
        data.method_80();
        syncToAll(server);
        return true;
    }

    public static void syncTo(class_3222 player) {
        MinecraftServer server = player.field_13995;
        Data data = getData(server);
        boolean enabled = data != null && data.enabled;
        ModNetworking.sendCheaterMode(player, enabled);
    }

    public static void syncToAll(MinecraftServer server) {
        boolean enabled = isEnabled(server);
        for (class_3222 player : server.method_3760().method_14571()) {
            ModNetworking.sendCheaterMode(player, enabled);
        }
    }

    private static Data getData(MinecraftServer server) {
        // Stored in overworld persistent state; available across dimensions.
        class_3218 overworld = server.method_30002();
        if (overworld == null) return null;
        class_26 storage = overworld.method_17983();
        // Reads the record stored under DATA_ID, using load for a saved tag or the no-argument
        // constructor when none exists yet.
        return storage.method_17924(Data::load, Data::new, DATA_ID);
    }

    private static final class Data extends class_18 {
        private boolean enabled = false;

        private static Data load(class_2487 tag) {
            Data data = new Data();
            // The flag is read under the same key that method_75 writes it to.
            data.enabled = tag.method_10577(KEY_ENABLED);
            return data;
        }

        @Override
        public class_2487 method_75(class_2487 tag) {
            tag.method_10556(KEY_ENABLED, enabled);
            return tag;
        }
    }
}
