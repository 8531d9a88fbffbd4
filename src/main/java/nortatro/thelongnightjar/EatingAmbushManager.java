/*
 * Keeps a countdown in ticks for each player UUID. When a player's countdown reaches zero while
 * method_6115 holds and their method_6030 item reports class_1839.field_8950, the player is
 * pushed, method_5643 is called with 4.0 and a sound plays at their position. tick drives this
 * once per call. armAmbush sets a countdown to zero, so the next tick checks that player. The map
 * is static and outlives a single server until reset clears it.
 */
package nortatro.thelongnightjar;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.class_1839;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

public final class EatingAmbushManager {
    private static final int MIN_INTERVAL_TICKS = 20 * 60 * 120; // 2 hours
    private static final int MAX_INTERVAL_TICKS = 20 * 60 * 180; // 3 hours
    /**
     * Ticks left per player UUID; 0 means armed, so the player is checked on every tick until an
     * ambush lands.
     */
    private static final Object2IntMap<UUID> ticksUntilAmbush = new Object2IntOpenHashMap<>();

    private EatingAmbushManager() {}

    static void reset() {
        ticksUntilAmbush.clear();
    }

    static void tick(MinecraftServer server) {
        // While method_14574 reports zero, no countdown moves and no stale entries are pruned.
        if (server.method_3760().method_14574() == 0) {
            return;
        }

        // Drops entries whose UUID method_14602 no longer resolves, so a returning player draws a
        // fresh interval instead of resuming an old or armed one.
        ObjectIterator<Object2IntMap.Entry<UUID>> iterator = ticksUntilAmbush.object2IntEntrySet().iterator();
        while (iterator.hasNext()) {
            Object2IntMap.Entry<UUID> entry = iterator.next();
            if (server.method_3760().method_14602(entry.getKey()) == null) {
                iterator.remove();
            }
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            // A player seen for the first time gets a fresh interval, which is then decremented in
            // this same tick.
            int ticksRemaining = ticksUntilAmbush.computeIfAbsent(player.method_5667(), uuid -> randomInterval(player.method_6051()));
            if (ticksRemaining > 0) {
                ticksRemaining--;
                ticksUntilAmbush.put(player.method_5667(), ticksRemaining);
                continue;
            }

            // Once due, a failed attempt keeps the value at 0, so the check repeats every tick
            // until it succeeds; success draws a new interval.
            if (tryAmbush(player)) {
                ticksUntilAmbush.put(player.method_5667(), randomInterval(player.method_6051()));
            } else {
                ticksUntilAmbush.put(player.method_5667(), 0);
            }
        }
    }

    /**
     * Returns the number of elements iterated, so a player listed twice is counted twice.
     */
    public static int armAmbush(Collection<class_3222> players) {
        int count = 0;
        for (class_3222 player : players) {
            armAmbush(player);
            count++;
        }
        return count;
    }

    public static void armAmbush(class_3222 player) {
        ticksUntilAmbush.put(player.method_5667(), 0);
    }

    private static boolean tryAmbush(class_3222 player) {
        if (!isActivelyEating(player)) {
            return false;
        }
        ambush(player);
        return true;
    }

    private static boolean isActivelyEating(class_3222 player) {
        if (!player.method_6115()) {
            return false;
        }
        return player.method_6030().method_7976() == class_1839.field_8950;
    }

    private static void ambush(class_3222 player) {
        class_5819 random = player.method_6051();
        // Using cos and sin of the same angle keeps the horizontal push at length 0.6 in any
        // direction; at angle 0 the vector is (0.6, 0.3, 0).
        double angle = random.method_43058() * (float) (Math.PI * 2);
        double knockbackStrength = 0.6;
        double upward = 0.3;
        player.method_5762(Math.cos(angle) * knockbackStrength, upward, Math.sin(angle) * knockbackStrength);
        player.method_5643(player.method_48923().method_48830(), 4.0f);
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_14840, class_3419.field_15248, 0.8f, 0.75f + random.method_43057() * 0.4f);
    }

    private static int randomInterval(class_5819 random) {
        // The bounds are 144000 and 216000 ticks; the result is 144000 plus method_43048's value
        // for the argument 72001.
        int range = MAX_INTERVAL_TICKS - MIN_INTERVAL_TICKS;
        return MIN_INTERVAL_TICKS + random.method_43048(range + 1);
    }
}
