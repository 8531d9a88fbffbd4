/*
 * Checks the night ambience features by typing commands into the running host with run() and then
 * searching the shared log with logged() and count(). Each test starts from fresh(), which gives a
 * new world and an empty log. Each test also enables cheats from the console before it uses a
 * gated /longnight subcommand. The footstep test reads FootstepAmbienceScheduler's countdown
 * directly so it can tick exactly up to it. The ambience test calls AmbientHorror.reset() before
 * each tick while it waits for the three effects.
 */
package nortatro.thelongnightjar;

import static nortatro.thelongnightjar.Hosted.count;
import static nortatro.thelongnightjar.Hosted.fresh;
import static nortatro.thelongnightjar.Hosted.logged;
import static nortatro.thelongnightjar.Hosted.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Log;
import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

/** Jobs 7, 8 and 10: distant footsteps, the eating ambush and the night ambience. */
class AmbienceTest {
    private static final String STEP = "[sound] minecraft:block.grass.step";
    private static final String HIT = "Player takes 4.0 damage (generic)";

    @Test
    void footstepsComeWhenTheForcedDelayRunsOut() {
        fresh();
        run("console longnight enablecheats", "/longnight footstep");
        int delay = FootstepAmbienceScheduler.ticksUntilNextEvent();
        // The first countdown lies between 100 and 400 ticks, which is 5 to 20 seconds at 20 ticks
        // a second.
        assertTrue(delay >= 100 && delay <= 400, "delay " + delay);
        // The message divides with integers, so a delay of 250 ticks is reported as "~12s".
        assertTrue(logged("[feedback] Ambient footsteps scheduled within ~" + delay / 20 + "s."));
        // Forcing may shorten the countdown but must never lengthen it.
        assertTrue(FootstepAmbienceScheduler.forceWithinTwentySeconds() <= delay);
        // The countdown is read again because forcing may have moved it.
        delay = FootstepAmbienceScheduler.ticksUntilNextEvent();
        run("/longnight footstep_status", "tick " + delay);
        assertTrue(logged("[feedback] Next ambient footsteps in ~" + delay / 20 + "s."));
        // After exactly `delay` ticks nothing has played yet, so the steps must land on the tick
        // after that.
        assertFalse(logged(STEP));
        run("tick");
        // The steps come as a burst of two to four sounds.
        assertTrue(count(STEP) >= 2 && count(STEP) <= 4);
        // Once the footsteps have played, the next ones are at least 12000 ticks (ten minutes)
        // away.
        assertTrue(FootstepAmbienceScheduler.ticksUntilNextEvent() >= 12_000);

        // The log is cleared so the count below covers only the steps forced by footstep_now.
        Log.clear();
        run("/longnight footstep_now");
        assertTrue(logged("[feedback] Triggered distant footsteps."));
        assertTrue(count(STEP) >= 2);
    }

    @Test
    void anArmedAmbushHitsOnlyWhileEatingAndThenWaitsHours() {
        fresh();
        // Eating before any ambush is armed does no damage.
        run("eat", "tick 5", "console longnight enablecheats");
        assertFalse(logged(HIT));
        // The player stops eating, so the 5 ticks after arming show that the ambush waits for the
        // next bite instead of hitting at once.
        Hosted.host().player().setActiveItem(class_1799.EMPTY);
        run("/longnight ambush", "tick 5");
        assertTrue(logged("[feedback] Ambush armed for Player. Next bite will hurt."));
        assertFalse(logged(HIT));
        run("eat", "tick");
        assertEquals(1, count(HIT));
        assertTrue(logged("[sound] minecraft:entity.player.hurt"));
        // Twenty more ticks of eating add no second hit, so one armed ambush hurts once.
        run("tick 20");
        assertEquals(1, count(HIT));
    }

    @Test
    void ambushTargetsCountPlayersAndAnUnknownNameFails() {
        fresh();
        // @a matches both Player and the joined Other, which gives "2 player(s)"; the name Nobody
        // matches no one.
        run("console longnight enablecheats", "join Other", "/longnight ambush @a", "/longnight ambush Nobody");
        assertTrue(logged("[feedback] Armed ambush for 2 player(s). Next bites will hurt."));
        assertTrue(logged("[error] No player was found"));
    }

    @Test
    void nightSmokesTorchesTogglesDoorsAndSoundsChests() {
        fresh();
        // The first tick loads the player's chunk, which would clear an untracked torch set before it.
        run("tick", "console longnight enablecheats", "setblock 3 64 3 torch", "setblock 5 64 5 oak_door", "setblock 7 64 7 chest");
        // The effects are reset before the 50 daytime ticks, so an empty particle log shows that
        // nothing fires by day.
        AmbientHorror.reset();
        run("tick 50");
        assertFalse(logged("[particle]"));
        run("/longnight skip_day");
        // The loop waits up to 400 night ticks until smoke, a door sound and a chest sound have
        // all been logged, resetting before every tick.
        for (int i = 0; i < 400 && !(logged("[particle] minecraft:smoke") && logged("block.wooden_door.open") && logged("block.chest.")); i++) {
            AmbientHorror.reset();
            run("tick");
        }
        // The smoke comes from the torch at 3 64 3, and the door sound plays at the door's block
        // centre, 5.5 64.5 5.5.
        assertTrue(logged("[particle] minecraft:smoke x1 at 3."));
        assertTrue(logged("[sound] minecraft:block.wooden_door.open at 5.5 64.5 5.5"));
        assertTrue(logged("[sound] minecraft:block.chest."));
    }
}
