/*
 * Drives a hosted client through cheat commands and ticks, then checks what the client logged:
 * heartbeat sounds, HUD text, render calls and the quit screen. Each test starts from fresh() and
 * reads the shared static Log, so a Log.clear() before each measured run stops earlier output from
 * matching. beatAt is the shared probe. It places an angel, aims the view at it, and ticks until
 * BEAT matches the joined log lines, then reports how many ticks that took.
 */
package nortatro.thelongnightjar.client;

import static nortatro.thelongnightjar.Hosted.count;
import static nortatro.thelongnightjar.Hosted.fresh;
import static nortatro.thelongnightjar.Hosted.logged;
import static nortatro.thelongnightjar.Hosted.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import example.ExampleHost;
import example.Log;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import nortatro.thelongnightjar.CycleController;
import nortatro.thelongnightjar.client.screen.StareOverlayWindow;
import nortatro.thelongnightjar.client.screen.StareShutdownScreen;
import nortatro.thelongnightjar.entity.AzraelEntity;
import nortatro.thelongnightjar.entity.TzalmavetEntity;

import org.junit.jupiter.api.Test;

/** Jobs 27 to 32: the heartbeat, the HUD, the wings and angel renderers, and quitting. */
class ClientTest {
    /**
     * Captures volume and pitch from a heartbeat log line. The brackets in the literal text are
     * escaped, and the groups accept only digits and dots, so a value written with a sign or an
     * exponent would not match.
     */
    private static final Pattern BEAT = Pattern.compile("\\[client sound] thelongnightjar:heartbeat volume ([0-9.]+) pitch ([0-9.]+)");

    /** Puts the angel at a spot, faces it, and runs client ticks until a beat; returns {volume, pitch, ticks}. */
    private static double[] beatAt(ExampleHost host, class_1297 angel, double z) {
        angel.method_5859(0.5, 64, z);
        run("look 0.5 " + angel.method_23320() + " " + z);
        // Clearing here means the search below sees only sounds played after this placement, so a
        // beat left over from an earlier probe cannot count.
        Log.clear();
        for (int ticks = 1; ticks <= 40; ticks++) {
            host.client().tick();
            // The whole log is rejoined and searched on every tick, so the first heartbeat found
            // ends the loop, and its tick count is the delay from the clear.
            Matcher beat = BEAT.matcher(String.join("\n", Log.lines()));
            if (beat.find()) {
                return new double[] {Double.parseDouble(beat.group(1)), Double.parseDouble(beat.group(2)), ticks};
            }
        }
        // All zeros means no heartbeat within 40 ticks; callers test the third slot for 0 to tell
        // silence from a beat.
        return new double[] {0, 0, 0};
    }

    @Test
    void heartbeatIsLouderAndFasterWhenASeenAngelIsCloserAtNight() {
        ExampleHost host = fresh();
        // The angel is summoned before skip_day, so the first probe runs while it is still day.
        run("console longnight enablecheats", "/longnight tzalmavet", "tick");
        TzalmavetEntity tzal = host.player().method_51469().getEntities().stream()
            .filter(e -> e instanceof TzalmavetEntity).map(e -> (TzalmavetEntity) e).findFirst().orElseThrow();
        // A third slot of 0 means no beat in 40 ticks of daylight, even with the angel in view.
        assertEquals(0, beatAt(host, tzal, 60.5)[2]);
        run("/longnight skip_day");
        double[] far = beatAt(host, tzal, 100.5);
        double[] near = beatAt(host, tzal, 20.5);
        // This repeats the near probe straight after a beat, so its tick count measures the gap
        // between two beats rather than the first delay.
        double[] next = beatAt(host, tzal, 20.5);
        // Volume rises as the angel comes closer: about 0.37 at z 100.5 against 0.71 at z 20.5,
        // while pitch stays within 0.95 to 1.05 at both.
        assertEquals(0.37, far[0], 0.01);
        assertEquals(0.71, near[0], 0.01);
        assertTrue(near[1] >= 0.95 && near[1] <= 1.05 && far[1] >= 0.95 && far[1] <= 1.05);
        // A near angel beats again 11 ticks after the clear that follows the previous beat.
        assertEquals(11, next[2]);
    }

    @Test
    void aChasingAzraelBeatsOnlyInSight() {
        ExampleHost host = fresh();
        run("console longnight enablecheats", "/longnight skip_day", "/longnight azrael");
        AzraelEntity azrael = host.player().method_51469().getEntities().stream()
            .filter(e -> e instanceof AzraelEntity).map(e -> (AzraelEntity) e).findFirst().orElseThrow();
        azrael.method_5859(0.5, 64, 20.5);
        // The view faces z -20.5 while Azrael sits at z 20.5, so it stays out of sight through the
        // 40 ticks below, even though it is chasing.
        run("look 0.5 65 -20.5");
        Log.clear();
        for (int ticks = 0; ticks < 40; ticks++) {
            host.client().tick();
        }
        assertFalse(logged("heartbeat"));
        assertTrue(beatAt(host, azrael, 20.5)[2] > 0);
    }

    @Test
    void theDayLabelChangesExactlyWithThePhase() {
        ExampleHost host = fresh();
        run("console longnight enablecheats", "/longnight skip_day", "hud", "tick 80", "hud");
        // Setting the progress to 69_000 by hand must bring no Day label over the next 31 ticks;
        // only the skip_night phase change below does.
        CycleController.getInstance().setPhaseProgress(host.server(), 69_000);
        Log.clear();
        run("tick", "hud", "tick 30", "hud");
        assertFalse(logged("Day"));
        run("/longnight skip_night", "hud", "tick 30", "hud");
        assertTrue(logged("\"- Day 2 -\""));
    }

    @Test
    void hudShowsTheWatermarkAndTypesTheDayLabel() {
        ExampleHost host = fresh();
        // The first hud runs before any command, so the watermark is checked before cheats or
        // night change anything.
        run("hud", "console longnight enablecheats", "/longnight skip_day");
        assertTrue(logged("[hud] text \"Minecraft Beta-Angel\" at 4,4 color #CCFFFFFF"));
        Log.clear();
        // The hud snapshots fall at 0, 5, 12, 24 and 77 ticks after the clear, which catches the
        // label part way through being typed.
        run("hud", "tick 5", "hud", "tick 7", "hud", "tick 12", "hud", "tick 53", "hud");
        // Before any letter shows, the empty label between dashes is drawn with alpha 7F, where
        // the finished label uses FF.
        assertTrue(logged("[hud] text \"-  -\" at 228,210 color #7FFFFFFF"));
        assertTrue(logged("\"- N -\""));
        assertTrue(logged("\"- Night 1 -\" at 207,210 color #FFFFFFFF"));
        // Only three quoted labels beginning with a dash are logged across the five hud calls.
        assertEquals(3, count("\"-"));
        // field_1842 is set for a single hud call and reset straight after; while it is set, no
        // [hud] line at all may be logged.
        host.client().field_1690.field_1842 = true;
        Log.clear();
        run("hud");
        host.client().field_1690.field_1842 = false;
        assertFalse(logged("[hud]"));
    }

    @Test
    void wingsAreTwoQuadsAndAngelsHaveTheirSkins() {
        fresh();
        run("console longnight enablecheats", "wear thelongnightjar:angel_wings", "/longnight samael", "tick", "hud");
        // Two quad draws with the wing texture are expected from one tick and one hud.
        assertEquals(2, count("[render] quad thelongnightjar:skin/angelwing.png"));
        assertTrue(logged("[render] entity.thelongnightjar.samael texture thelongnightjar:skins/sam.png"));
    }

    @Test
    void quittingShowsTheStareScreenThenStops() {
        ExampleHost host = fresh();
        class_310 client = host.client();
        // show is called directly, so the screen opens without any quit request going through the
        // client.
        StareShutdownScreen.show(client);
        run("hud");
        assertTrue(logged("[screen] open StareShutdownScreen"));
        assertTrue(logged("[screen] texture thelongnightjar:stare.png"));
        assertFalse(StareShutdownScreen.isExitAllowed());
        for (int i = 0; i < 10; i++) {
            client.tick();
        }
        // Ten ticks leave exit refused and no stop scheduled; the eleventh tick both allows exit
        // and schedules the stop.
        assertFalse(logged("[client] stop scheduled"));
        client.tick();
        assertTrue(StareShutdownScreen.isExitAllowed());
        assertTrue(logged("[client] stop scheduled"));
    }

    @Test
    void theStareWindowDoesNotExitWithoutADisplay() {
        // The headless property is set before the call and stays set for the rest of the test JVM;
        // with no display, showOnceThenExit returns false.
        System.setProperty("java.awt.headless", "true");
        assertFalse(StareOverlayWindow.showOnceThenExit());
    }
}
