/*
 * Plays 2 to 4 step sounds at a random spot 8 to 16 blocks from each listed player, using the
 * sound group of the block found there. All players share one countdown. tick counts it down only
 * while the player list is non-empty and plays when it hits zero. It then waits 12000 to 24000
 * ticks on success or 100 ticks on failure. forceWithinTwentySeconds and triggerImmediately pull
 * the event earlier, and reset draws a fresh interval; the countdown and RANDOM are static, so
 * they persist across servers in one process.
 */
package nortatro.thelongnightjar;

import java.util.List;
import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class FootstepAmbienceScheduler {
    private static final Random RANDOM = new Random();
    private static final int MIN_INTERVAL = 20 * 60 * 10; // 10 minutos
    private static final int MAX_INTERVAL = 20 * 60 * 20; // 20 minutos
    private static final int MIN_STEPS = 2;
    private static final int MAX_STEPS = 4;

    /**
     * Drawn once at class load; while the player list is empty it does not move.
     */
    private static int ticksUntilNext = randomInterval();

    private FootstepAmbienceScheduler() {}

    static void tick(MinecraftServer server) {
        List<class_3222> players = server.method_3760().method_14571();
        if (players.isEmpty()) {
            return;
        }

        if (ticksUntilNext > 0) {
            ticksUntilNext--;
            return;
        }

        if (playFootstep(players)) {
            ticksUntilNext = randomInterval();
        } else {
            // When no player got sounds, retry after 100 ticks instead of a full interval.
            ticksUntilNext = 100;
        }
    }

    static int forceWithinTwentySeconds() {
        // If the event is already due, it stays due for the next tick and 1 is reported.
        if (ticksUntilNext <= 0) {
            ticksUntilNext = 1;
            return 1;
        }
        // nextInt(16) yields 0 to 15, so the delay is 100 to 400 ticks; taking the minimum only
        // shortens the wait, e.g. 9000 remaining with a roll of 3 becomes 160, while 50 remaining
        // stays 50.
        int forcedDelay = 20 * (5 + RANDOM.nextInt(16)); // entre 5 y 20 segundos
        ticksUntilNext = Math.min(ticksUntilNext, forcedDelay);
        return ticksUntilNext;
    }

    static boolean triggerImmediately(MinecraftServer server) {
        List<class_3222> players = server.method_3760().method_14571();
        if (players.isEmpty()) {
            return false;
        }
        boolean played = playFootstep(players);
        // A failed attempt leaves the countdown as it was.
        if (played) {
            ticksUntilNext = randomInterval();
        }
        return played;
    }

    static int ticksUntilNextEvent() {
        return ticksUntilNext;
    }

    static void reset() {
        ticksUntilNext = randomInterval();
    }

    private static boolean playFootstep(List<class_3222> players) {
        boolean played = false;
        for (class_3222 player : players) {
            // Uses |= rather than || so every player is processed even after one succeeds.
            played |= playFootstepsForPlayer(player);
        }
        return played;
    }

    private static boolean playFootstepsForPlayer(class_3222 player) {
        double angle = RANDOM.nextDouble() * Math.PI * 2.0;
        double distance = 8.0 + RANDOM.nextDouble() * 8.0;
        double targetX = player.method_23317() + Math.cos(angle) * distance;
        double targetZ = player.method_23321() + Math.sin(angle) * distance;

        class_2338 searchPos = class_2338.method_49637(targetX, player.method_23318(), targetZ);
        // The block comes from the method_8598 column at the target; if method_26215 is true for
        // it, the block under the player's own position is used instead.
        class_2338 groundPos = player.method_37908().method_8598(class_2902.class_2903.field_13197, searchPos).method_10074();
        class_2680 state = player.method_37908().method_8320(groundPos);
        if (state.method_26215()) {
            state = player.method_37908().method_8320(player.method_24515().method_10074());
        }

        class_2498 soundType = state.method_26231();
        // A sound group equal to class_2498.field_44608 produces no steps and counts as a failure
        // for this player.
        if (soundType == class_2498.field_44608) {
            return false;
        }

        // Scaled up from the block's step volume, capped at 1.5.
        float baseVolume = Math.min(1.5f, (soundType.method_10597() + 1.0f) * 0.8f + 0.3f);
        // MIN_STEPS + nextInt(3) gives 2 to 4 steps.
        int steps = MIN_STEPS + RANDOM.nextInt(MAX_STEPS - MIN_STEPS + 1);
        for (int i = 0; i < steps; i++) {
            // Each step scales the base by 0.9 up to just under 1.05 and is floored at 0.25; e.g.
            // a method_10597 of 0 gives base (0+1)*0.8+0.3 = 1.1, so steps range from 0.99 to
            // about 1.155, while a value of 1 gives 1.9, held at 1.5.
            float volume = baseVolume * (0.9f + RANDOM.nextFloat() * 0.15f);
            float pitch = soundType.method_10599() * (0.9f) + (RANDOM.nextFloat() - 0.5f) * 0.1f;
            // Gaussian jitter with standard deviation 0.15 spreads the steps around the target;
            // their height is the ground block's y plus 0.2.
            double jitterX = targetX + RANDOM.nextGaussian() * 0.15;
            double jitterZ = targetZ + RANDOM.nextGaussian() * 0.15;
            player.method_37908().method_43128(
                null,
                jitterX,
                groundPos.method_10264() + 0.2,
                jitterZ,
                soundType.method_10594(),
                class_3419.field_15245,
                Math.max(0.25f, volume),
                pitch
            );
        }
        return true;
    }

    private static int randomInterval() {
        // Inclusive range, 12000 to 24000 ticks.
        return MIN_INTERVAL + RANDOM.nextInt(MAX_INTERVAL - MIN_INTERVAL + 1);
    }
}
