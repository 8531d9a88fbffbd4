/*
 * Checks the phase cycle kept by the CycleController singleton. The tests compare phase names,
 * overworld time (method_8532), spawn stage and two game rules read through rule().
 * setPhaseProgress jumps to a point in the current phase, and the following tick lets the
 * controller carry out any change of phase. Skip commands need cheats, while longnight_time works
 * for any source.
 */
package nortatro.thelongnightjar;

import static nortatro.thelongnightjar.Hosted.fresh;
import static nortatro.thelongnightjar.Hosted.host;
import static nortatro.thelongnightjar.Hosted.logged;
import static nortatro.thelongnightjar.Hosted.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

/** Jobs 3, 4 and 6: the day/night cycle, its commands and skips. */
class CycleTest {
    private final CycleController controller = CycleController.getInstance();

    /**
     * The overworld of the running server, read again on each call so that a restart's new world
     * is used.
     */
    private static class_3218 overworld() {
        return host().server().method_30002();
    }

    /**
     * Reads one boolean game rule from the overworld.
     */
    private static boolean rule(class_1928.class_4313<class_1928.class_4310> key) {
        return overworld().method_8450().method_8355(key);
    }

    @Test
    void phasesRunInitialDayThenNightAndShortDayWithTimeAndRules() {
        ExampleHost host = fresh();
        assertEquals("INITIAL_DAY", controller.getStatus().getCurrentPhaseName());
        assertEquals(1000L, overworld().method_8532());
        assertFalse(rule(class_1928.field_19396));
        assertFalse(rule(class_1928.field_19390));

        // 15599 is one tick short of the 15600-tick initial day, so the single tick that follows
        // crosses into night.
        controller.setPhaseProgress(host.server(), 15_599L);
        run("tick");
        assertEquals("EXTENDED_NIGHT", controller.getStatus().getCurrentPhaseName());
        assertEquals(13_000L, overworld().method_8532());
        assertTrue(rule(class_1928.field_19390));
        assertEquals(1, controller.getSpawnStage());
        assertFalse(controller.hasFirstNightCompleted());

        // A huge progress value is clamped, so the ticks remaining show as 0 rather than a
        // negative number.
        controller.setPhaseProgress(host.server(), Long.MAX_VALUE);
        assertEquals(0L, controller.getStatus().getTicksRemaining());
        // One tick ends the night, and the two hud frames 30 ticks apart show the "- Day 2 -"
        // title.
        run("tick", "hud", "tick 30", "hud");
        assertEquals("SHORT_DAY", controller.getStatus().getCurrentPhaseName());
        // 25000 = 24000 + 1000: the same morning time as the first day, one day later.
        assertEquals(25_000L, overworld().method_8532());
        assertFalse(rule(class_1928.field_19390));
        assertEquals(2, controller.getSpawnStage());
        assertTrue(controller.hasFirstNightCompleted());
        assertTrue(logged("\"- Day 2 -\""));

        // A negative value clamps to 0 elapsed, and the phase that follows a short day is night
        // again.
        controller.setPhaseProgress(host.server(), -5L);
        assertEquals(0L, controller.getStatus().getTicksElapsed());
        assertEquals("EXTENDED_NIGHT", controller.getStatus().getNextPhaseName());
    }

    @Test
    void progressPhaseAndDayAreKeptAcrossRestart() {
        ExampleHost host = fresh();
        // The skips go day, then night to the short day, then day again, which lands on the second
        // night; 5000 ticks are then set into it.
        run("console longnight enablecheats", "/longnight skip_day", "/longnight skip_night", "/longnight skip_day");
        controller.setPhaseProgress(host.server(), 5_000L);
        host.restart(true);
        assertEquals("EXTENDED_NIGHT", controller.getStatus().getCurrentPhaseName());
        assertEquals(5_000L, controller.getStatus().getTicksElapsed());
        assertEquals(2, controller.getSpawnStage());
        assertTrue(controller.hasFirstNightCompleted());
        // The night's progress is scaled onto the 12000 ticks of a night: 5000 × 12000 / 72000 =
        // 833 with integer division, so the expected time is 24000 + 13000 + 833 = 37833.
        assertEquals(24_000L + 13_000L + 5_000L * 12_000L / 72_000L, overworld().method_8532());
    }

    @Test
    void timeCommandIsForAnyoneAndDebugNeedsCheatsAndPermission() {
        ExampleHost host = fresh();
        run("/longnight_time", "/longnight debug");
        // 15600 ticks is 780 seconds, which the message shows as 13:00.
        assertTrue(logged("[feedback] INITIAL_DAY (Day) now. Night in 13:00 (15600 ticks)."));
        assertTrue(logged("[error] Unknown or incomplete command"));
        run("console longnight enablecheats", "tick 20", "/longnight debug");
        // Twenty ticks later 15580 ticks remain, which is 779 seconds, or 12:59.
        assertTrue(logged("[feedback] Current: INITIAL_DAY (Day). Next: EXTENDED_NIGHT (Night) in 12:59 (15580 ticks)."));

        example.Log.clear();
        // A second source built with level 0; the test expects longnight_time to work for it and
        // debug to be refused.
        class_2168 guest = new class_2168(host.server(), null, 0);
        host.server().getCommandManager().execute(guest, "longnight_time");
        host.server().getCommandManager().execute(guest, "longnight debug");
        assertTrue(logged("[feedback] INITIAL_DAY (Day) now."));
        assertTrue(logged("[error] Unknown or incomplete command"));
    }

    @Test
    void skipsChangeOnlyTheMatchingPhaseAndCountTheDay() {
        fresh();
        // skip_night is refused during the initial day.
        run("console longnight enablecheats", "/longnight skip_night");
        assertTrue(logged("[error] Cannot skip night right now."));
        // The second skip_day is refused because night has already begun.
        run("/longnight skip_day", "/longnight skip_day");
        assertTrue(logged("[feedback] Day skipped; night draws near."));
        assertTrue(logged("[error] Cannot skip day right now."));
        assertEquals("EXTENDED_NIGHT", controller.getStatus().getCurrentPhaseName());
        assertEquals(1, controller.getSpawnStage());
        run("/longnight skip_night");
        assertTrue(logged("[feedback] Night skipped; dawn approaches."));
        assertEquals("SHORT_DAY", controller.getStatus().getCurrentPhaseName());
        assertEquals(2, controller.getSpawnStage());
        assertTrue(controller.hasFirstNightCompleted());
    }
}
