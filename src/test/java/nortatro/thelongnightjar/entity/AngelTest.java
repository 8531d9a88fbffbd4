/*
 * Checks how angels are summoned and spawned, how they react, when they can be hurt, and how they
 * take the player to their domains. Tests drive the host with text commands and read the shared
 * log. Each test begins with night() and then fetches its angel with angel(), which takes the
 * first loaded entity of the requested class. attack() turns an entity into the index the attack
 * command expects. world() gives the player's dimension as a string, so domain checks compare ids.
 */
package nortatro.thelongnightjar.entity;

import static nortatro.thelongnightjar.Hosted.fresh;
import static nortatro.thelongnightjar.Hosted.host;
import static nortatro.thelongnightjar.Hosted.logged;
import static nortatro.thelongnightjar.Hosted.run;
import static nortatro.thelongnightjar.Hosted.stare;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import example.ExampleHost;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import nortatro.thelongnightjar.config.ModConfig;

import org.junit.jupiter.api.Test;

/** Jobs 11 to 15 and 24: the angels, how they come, what they do and when they can be hurt. */
class AngelTest {
    private static List<class_1297> entities() {
        return host().player().method_51469().getEntities();
    }

    /**
     * orElseThrow fails the test when no entity of that class is loaded.
     */
    private static <T> T angel(Class<T> type) {
        return entities().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    private static void attack(class_1297 target) {
        List<class_1297> others = entities();
        others.remove(host().player());
        // Attack indexes count from 1 over the entities other than the player, hence the removal
        // and the +1; a target missing from the list gives indexOf -1 and so index 0.
        run("attack " + (others.indexOf(target) + 1));
    }

    /** A world with cheats on, at night, the player looking straight up (so at no angel). */
    private static ExampleHost night() {
        ExampleHost host = fresh();
        run("console longnight enablecheats", "/longnight skip_day", "look 0.5 300 0.5");
        return host;
    }

    private static String world(class_3222 player) {
        // The dimension key is turned into text such as thelongnightjar:tzalmavet_domain for
        // comparison.
        return player.method_51469().method_27983().toString();
    }

    @Test
    void summonsAreRefusedWhileAnyAngelIsLoaded() {
        night();
        // Azrael is refused because Samael is still loaded; once method_31472 runs on Samael,
        // Rahab is accepted.
        run("/longnight samael", "/longnight azrael");
        assertTrue(logged("[feedback] Samael answers the call."));
        assertTrue(logged("[error] Failed to summon Azrael."));
        angel(SamaelEntity.class).method_31472();
        run("/longnight rahab");
        assertTrue(logged("[feedback] Rahab answers the call."));
    }

    @Test
    void nightSpawningScalesWithTheConfiguredRate() {
        night();
        // At the spawn rate in force before the change below, 200 night ticks bring no Tzalmavet.
        run("tick 200");
        assertFalse(entities().stream().anyMatch(e -> e instanceof TzalmavetEntity));
        // At rate 1000, 150 ticks must yield exactly one Tzalmavet. The finally block resets the
        // rate even if the run throws, because the ModConfig.get() object is shared with later
        // tests.
        ModConfig.get().angelSpawnRate = 1000.0F;
        try {
            run("tick 150");
        } finally {
            ModConfig.get().angelSpawnRate = 0.0F;
        }
        assertEquals(1, entities().stream().filter(e -> e instanceof TzalmavetEntity).count());
        // The class must be TzalmavetEntity itself, not a subclass.
        assertEquals(TzalmavetEntity.class, angel(TzalmavetEntity.class).getClass());
    }

    @Test
    void tzalmavetReactsToAStareAndTakesACaughtPlayerToItsDomain() {
        ExampleHost host = night();
        run("/longnight tzalmavet");
        TzalmavetEntity tzal = angel(TzalmavetEntity.class);
        boolean reacted = false;
        // Each pass re-aims at the angel's current position before ticking, since the angel may
        // move. It counts as reacting once it chases or shifts more than 10 blocks horizontally in
        // one tick.
        for (int i = 0; i < 200 && !reacted; i++) {
            double x = tzal.method_23317();
            double z = tzal.method_23321();
            run("look " + x + " " + tzal.method_23320() + " " + z, "tick");
            reacted = tzal.isChasingClient() || Math.hypot(tzal.method_23317() - x, tzal.method_23321() - z) > 10;
        }
        assertTrue(reacted);
        attack(tzal);
        // A plain hit without a stare passes through and leaves health at 20.
        assertTrue(logged("[actionbar Player] §8§oTzalmavet phases through your attack..."));
        assertEquals(20.0F, tzal.method_6032());

        // Placing it one block from the player on x brings the catch on the next tick.
        tzal.method_5859(host.player().method_23317() + 1, 64, host.player().method_23321());
        run("tick", "hud");
        assertEquals("thelongnightjar:tzalmavet_domain", world(host.player()));
        // The player arrives at y 250.1 in the domain with resistance for 600 ticks, and the angel
        // is marked removed.
        assertEquals(250.1, host.player().method_23318(), 1.0E-9);
        assertTrue(logged("[effect] Player gets minecraft:resistance for 600 ticks, amplifier 4"));
        assertTrue(logged("[hud] texture thelongnightjar:skin/seele.png"));
        assertTrue(tzal.method_31481());
    }

    @Test
    void tzalmavetSaysWhereTheHuntBegins() {
        night();
        run("/longnight tzalmavet");
        TzalmavetEntity tzal = angel(TzalmavetEntity.class);
        // The message floors x and z but casts y, which rounds toward zero; the two agree only for
        // y at or above 0.
        assertTrue(logged(String.format("[to Player] I see you. The hunt begins at %d %d %d",
            (int) Math.floor(tzal.method_23317()), (int) tzal.method_23318(), (int) Math.floor(tzal.method_23321()))));
    }

    @Test
    void aLongStareMakesAChasingTzalmavetWaverSoAHitLands() {
        ExampleHost host = night();
        run("/longnight tzalmavet");
        TzalmavetEntity tzal = angel(TzalmavetEntity.class);
        // The angel is set 80 blocks off on x and made to chase before the 110-tick stare, since
        // wavering needs a chasing Tzalmavet.
        tzal.method_5859(host.player().method_23317() + 80, 64, host.player().method_23321());
        tzal.startChase(host.player());
        stare(tzal, 110, "Tzalmavet wavers under your gaze...");
        assertTrue(logged("[actionbar Player] §c§oTzalmavet wavers under your gaze..."));
        attack(tzal);
        assertTrue(logged("[actionbar Player] §6§oTzalmavet recoils! The stare weakened it!"));
        // The weakened hit takes 8 off 20, leaving 12.
        assertEquals(12.0F, tzal.method_6032());
    }

    @Test
    void onlyTzalmavetItselfWavers() {
        night();
        run("/longnight azrael");
        AzraelEntity azrael = angel(AzraelEntity.class);
        azrael.method_5859(host().player().method_23317() + 80, 64, host().player().method_23321());
        // The same 110-tick stare aimed at Azrael must not log the Tzalmavet waver line.
        stare(azrael, 110, "wavers");
        assertFalse(logged("Tzalmavet wavers"));
    }

    @Test
    void tzalmavetLeavesAfterFiveToTenMinutes() {
        night();
        run("/longnight tzalmavet");
        TzalmavetEntity tzal = angel(TzalmavetEntity.class);
        // Age 5_999 keeps it and 12_000 removes it; at 20 ticks a second those are five and ten
        // minutes.
        tzal.field_6012 = 5_999;
        run("tick");
        assertFalse(tzal.method_31481());
        tzal.field_6012 = 12_000;
        run("tick");
        assertTrue(tzal.method_31481());
    }

    @Test
    void samaelHoldsThePlayerAndCanBeHurtOnlyAfterThorns() {
        ExampleHost host = night();
        run("/longnight samael");
        SamaelEntity samael = angel(SamaelEntity.class);
        attack(samael);
        assertTrue(logged("Samael dissolves into flowers..."));
        // The first mark is followed by 70 idle ticks. After the second mark, a hit 69 ticks later
        // lands (20 to 12), but one tick further a hit does nothing, so the opening lasts fewer
        // than 70 ticks.
        samael.markVulnerableFromThorns();
        run("tick 70");
        samael.markVulnerableFromThorns();
        run("tick 69");
        attack(samael);
        assertTrue(logged("Samael's thorns wither! The poison backfires!"));
        assertEquals(12.0F, samael.method_6032());
        run("tick");
        attack(samael);
        assertEquals(12.0F, samael.method_6032());

        // Starting the chase applies slowness and weakness at amplifier 6 for 120 ticks and
        // removes Samael at once; either the domain or the overworld is accepted for the player.
        samael.startChase(host.player());
        assertTrue(logged("[effect] Player gets minecraft:slowness for 120 ticks, amplifier 6"));
        assertTrue(logged("[effect] Player gets minecraft:weakness for 120 ticks, amplifier 6"));
        assertTrue(samael.method_31481());
        assertTrue(world(host.player()).equals("thelongnightjar:samael_domain") || world(host.player()).equals("minecraft:overworld"));
    }

    @Test
    void azraelCanBeKilledNearDeathAndChasesAtOnce() {
        ExampleHost host = night();
        run("/longnight azrael");
        AzraelEntity azrael = angel(AzraelEntity.class);
        assertTrue(azrael.isChasingClient());
        attack(azrael);
        assertTrue(logged("Azrael fades into shadow..."));
        // At health 4.5 a hit leaves Azrael at 20; at 4 the weakness message appears, so the limit
        // lies between the two.
        run("health 4.5", "tick");
        attack(azrael);
        assertEquals(20.0F, azrael.method_6032());
        run("health 4", "tick");
        assertTrue(logged("Azrael weakens as you near death's door..."));
        // Three hits on the weakened Azrael kill it and post the seal message to chat.
        attack(azrael);
        attack(azrael);
        attack(azrael);
        assertTrue(logged("[death] entity.thelongnightjar.azrael died (player by Player)"));
        assertTrue(logged("[chat] §4§lThe Third Seal is Broken. Azrael has fallen."));

        // Health goes back to 20 before a second Azrael is summoned, which within 300 ticks must
        // be removed, with the player in its domain or the overworld.
        run("health 20", "/longnight azrael");
        AzraelEntity second = angel(AzraelEntity.class);
        run("tick 300");
        assertTrue(second.method_31481());
        assertTrue(world(host.player()).equals("thelongnightjar:azrael_domain") || world(host.player()).equals("minecraft:overworld"));
    }

    @Test
    void rahabCanBeHurtWhileThePlayerDrownsAndHuntsHimDown() {
        ExampleHost host = night();
        run("/longnight rahab");
        RahabEntity rahab = angel(RahabEntity.class);
        attack(rahab);
        assertTrue(logged("Rahab flows through the attack..."));
        // Air at -5 counts as drowning, which opens Rahab to damage: one hit takes it from 20 to
        // 16.
        run("air -5", "tick");
        assertTrue(logged("Rahab gasps as you drown! Strike now!"));
        attack(rahab);
        assertTrue(logged("Rahab reels! The depths betray it!"));
        assertEquals(16.0F, rahab.method_6032());
        // Ticks until Rahab is removed, at most 1000, then expects the player in Rahab's domain.
        for (int i = 0; i < 1000 && !rahab.method_31481(); i++) {
            run("tick");
        }
        assertEquals("thelongnightjar:rahab_domain", world(host.player()));
    }
}
