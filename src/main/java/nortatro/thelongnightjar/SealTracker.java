/*
 * Keeps four per-world flags, one per angel seal, in saved data under a fixed id, and reacts the
 * first time each flag flips. Callers fetch the instance through get and then call a break method.
 * That method sets its flag, marks the data for saving and hands off to onSealBroken. onSealBroken
 * broadcasts a seal line and a God reply chosen by the running total, grants advancements, and on
 * the fourth seal starts the closing sequence. The flags are written to and read from tag keys
 * named after each angel, and reset clears them all.
 */
package nortatro.thelongnightjar;

import nortatro.thelongnightjar.advancement.ModAdvancements;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks which of the four angel seals have been broken.
 */
public final class SealTracker extends class_18 {
    /**
     * Key under which the level's data storage keeps this instance. Worlds saved under a different
     * key would load with every seal intact.
     */
    private static final String DATA_ID = "thelongnightjar_seals";
    private static final Logger LOGGER = LoggerFactory.getLogger("SealTracker");

    /**
     * Each flag goes from false to true only through its break method, and reset is the only path
     * back to false.
     */
    private boolean tzalmavetSealBroken = false;
    private boolean samaelSealBroken = false;
    private boolean azraelSealBroken = false;
    private boolean rahabSealBroken = false;

    /**
     * Private so that instances come only from get, either through load or through this
     * constructor acting as the storage's factory.
     */
    private SealTracker() {
    }

    /**
     * Rebuilds a tracker from a stored tag using the same four keys that method_75 writes, so the
     * two must stay in step.
     */
    private static SealTracker load(class_2487 tag) {
        SealTracker tracker = new SealTracker();
        tracker.tzalmavetSealBroken = tag.method_10577("tzalmavet");
        tracker.samaelSealBroken = tag.method_10577("samael");
        tracker.azraelSealBroken = tag.method_10577("azrael");
        tracker.rahabSealBroken = tag.method_10577("rahab");
        return tracker;
    }

    /**
     * Writes the four flags into the given tag and returns it; load reads these keys back.
     */
    @Override
    public class_2487 method_75(class_2487 tag) {
        tag.method_10556("tzalmavet", this.tzalmavetSealBroken);
        tag.method_10556("samael", this.samaelSealBroken);
        tag.method_10556("azrael", this.azraelSealBroken);
        tag.method_10556("rahab", this.rahabSealBroken);
        return tag;
    }

    /**
     * Returns the tracker held by this level's data storage. It is loaded from DATA_ID, or a fresh
     * one with every flag false is created when none is stored.
     */
    public static SealTracker get(class_3218 level) {
        class_26 storage = level.method_17983();
        return storage.method_17924(SealTracker::load, SealTracker::new, DATA_ID);
    }

    /**
     * Yields 0 to 4, whatever order the seals were broken in.
     */
    public int getBrokenSealCount() {
        int count = 0;
        if (this.tzalmavetSealBroken) count++;
        if (this.samaelSealBroken) count++;
        if (this.azraelSealBroken) count++;
        if (this.rahabSealBroken) count++;
        return count;
    }

    public boolean isTzalmavetSealBroken() {
        return this.tzalmavetSealBroken;
    }

    public boolean isSamaelSealBroken() {
        return this.samaelSealBroken;
    }

    public boolean isAzraelSealBroken() {
        return this.azraelSealBroken;
    }

    public boolean isRahabSealBroken() {
        return this.rahabSealBroken;
    }

    /**
     * onSealBroken checks this after the newest flag is already true.
     */
    public boolean areAllSealsBroken() {
        return this.tzalmavetSealBroken && this.samaelSealBroken && this.azraelSealBroken && this.rahabSealBroken;
    }

    public void breakTzalmavetSeal(MinecraftServer server, class_3222 killer) {
        // Repeat calls return here, so the messages, advancements and final event fire at most
        // once per seal until reset.
        if (this.tzalmavetSealBroken) return;
        this.tzalmavetSealBroken = true;
        // Because the flag is set before onSealBroken runs, the count and areAllSealsBroken there
        // already include this seal.
        this.method_80();
        onSealBroken(server, killer, "Tzalmavet", 1);
    }

    public void breakSamaelSeal(MinecraftServer server, class_3222 killer) {
        if (this.samaelSealBroken) return;
        this.samaelSealBroken = true;
        this.method_80();
        onSealBroken(server, killer, "Samael", 2);
    }

    public void breakAzraelSeal(MinecraftServer server, class_3222 killer) {
        if (this.azraelSealBroken) return;
        this.azraelSealBroken = true;
        this.method_80();
        onSealBroken(server, killer, "Azrael", 3);
    }

    public void breakRahabSeal(MinecraftServer server, class_3222 killer) {
        if (this.rahabSealBroken) return;
        this.rahabSealBroken = true;
        this.method_80();
        onSealBroken(server, killer, "Rahab", 4);
    }

    /**
     * sealNumber names the angel, while totalBroken is the running count, and the two differ when
     * seals fall out of order. Breaking Rahab first gives sealNumber 4, so the broadcast reads
     * Fourth Seal, but totalBroken 1, so God answers with the first-seal line.
     */
    private void onSealBroken(MinecraftServer server, class_3222 killer, String angelName, int sealNumber) {
        int totalBroken = getBrokenSealCount();
        LOGGER.info("Seal broken: {} by player {}. Total seals broken: {}/4", angelName, killer.method_5477().getString(), totalBroken);
        class_2561 sealMessage = getSealBrokenMessage(sealNumber, totalBroken);
        server.method_3760().method_43514(sealMessage, false);
        // God is made present before the reply below goes out.
        GodPresence.ensurePresent(server);
        class_2561 godMessage = getGodSealResponse(totalBroken);
        server.method_3760().method_43514(class_2561.method_43470("<God> ").method_10852(godMessage), false);
        ModAdvancements.awardSealBroken(killer, totalBroken);
        // Only the call that sets the last missing flag sees all four set, because earlier repeats
        // return early, so the all-seals award and final event run once per reset.
        if (this.areAllSealsBroken()) {
            ModAdvancements.awardAllSealsBroken(killer);
            this.triggerAllSealsBrokenEvent(server, killer);
        }
    }

    private class_2561 getSealBrokenMessage(int sealNumber, int totalBroken) {
        class_5250 message;
        switch (sealNumber) {
            case 1 -> message = class_2561.method_43470("§4§lThe First Seal is Broken. Tzalmavet has fallen.");
            case 2 -> message = class_2561.method_43470("§4§lThe Second Seal is Broken. Samael has fallen.");
            case 3 -> message = class_2561.method_43470("§4§lThe Third Seal is Broken. Azrael has fallen.");
            case 4 -> message = class_2561.method_43470("§4§lThe Fourth Seal is Broken. Rahab has fallen.");
            default -> message = class_2561.method_43470("§4§lA seal has been broken.");
        }
        return message;
    }

    /**
     * Keyed by the total rather than by which angel fell; any value outside 1 to 4 falls to the
     * default line.
     */
    private class_2561 getGodSealResponse(int totalBroken) {
        class_5250 message;
        switch (totalBroken) {
            case 1 -> message = class_2561.method_43470("§c§oFirst seal broken. I see you now...");
            case 2 -> message = class_2561.method_43470("§c§oSecond seal broken. My voice grows louder...");
            case 3 -> message = class_2561.method_43470("§c§oThird seal broken. You dare challenge what I have made?");
            case 4 -> message = class_2561.method_43470("§c§oFourth seal broken. The gates are open. Come find me.");
            default -> message = class_2561.method_43470("§c§oYou have done something irreversible.");
        }
        return message;
    }

    private void triggerAllSealsBrokenEvent(MinecraftServer server, class_3222 player) {
        LOGGER.info("All four seals broken! Triggering final event.");
        server.method_3760().method_43514(class_2561.method_43470("§5§l==========================================="), false);
        server.method_3760().method_43514(class_2561.method_43470("§5§lALL FOUR SEALS HAVE BEEN BROKEN"), false);
        server.method_3760().method_43514(class_2561.method_43470("§5§lTHE LONG NIGHT ENDS"), false);
        server.method_3760().method_43514(class_2561.method_43470("§5§l==========================================="), false);
        // The three lines go out 3, 5 and 7 seconds after the task starts. The wait runs off the
        // server thread, and each line is handed back to it.
        CompletableFuture.runAsync(() -> {
            try {
                Thread.sleep(3000L);
                server.execute(() -> server.method_3760().method_43514(class_2561.method_43470("<God> §d§oYou have freed yourself from my angels."), false));
                Thread.sleep(2000L);
                server.execute(() -> server.method_3760().method_43514(class_2561.method_43470("<God> §d§oBut have you freed yourself from me?"), false));
                Thread.sleep(2000L);
                server.execute(() -> server.method_3760().method_43514(class_2561.method_43470("<God> §d§oThe night may end... but I remain."), false));
            } catch (InterruptedException e) {
                // Restores the interrupt flag on the pool thread, and any lines not yet queued are
                // dropped.
                Thread.currentThread().interrupt();
            }
        });
    }

    /**
     * Clears every flag and marks the data for saving, so the seals, and the final event, can be
     * triggered again.
     */
    public void reset() {
        this.tzalmavetSealBroken = false;
        this.samaelSealBroken = false;
        this.azraelSealBroken = false;
        this.rahabSealBroken = false;
        this.method_80();
    }
}
