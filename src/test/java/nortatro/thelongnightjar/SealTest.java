/*
 * Checks SealTracker, which keeps the overworld's broken seals and survives a restart that keeps
 * the world. Each break method announces the seal in chat, sends a God line that counts the broken
 * seals and grants an advancement. A second break of the same seal does nothing. The fourth break
 * starts a final event whose closing lines arrive later while the server keeps ticking. The second
 * test breaks a seal the way play does, by killing Tzalmavet after it has wavered.
 */
package nortatro.thelongnightjar;

import static nortatro.thelongnightjar.Hosted.count;
import static nortatro.thelongnightjar.Hosted.fresh;
import static nortatro.thelongnightjar.Hosted.logged;
import static nortatro.thelongnightjar.Hosted.stare;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import nortatro.thelongnightjar.entity.TzalmavetEntity;

import org.junit.jupiter.api.Test;

/** Job 16: the seals, what breaking them announces and grants, and the final event. */
class SealTest {
    @Test
    void eachSealBreaksOnceAndTheFourthStartsTheFinalEvent() throws InterruptedException {
        ExampleHost host = fresh();
        MinecraftServer server = host.server();
        class_3222 player = host.player();
        SealTracker seals = SealTracker.get(server.method_30002());

        // Rahab's seal is announced as the Fourth Seal, but God counts it as the first seal
        // broken.
        seals.breakRahabSeal(server, player);
        assertTrue(logged("[chat] §4§lThe Fourth Seal is Broken. Rahab has fallen."));
        assertTrue(logged("[chat] <God> §c§oFirst seal broken. I see you now..."));
        assertTrue(logged("[advancement] Player has made the advancement [thelongnightjar:seals/first_seal]"));
        // Breaking the same seal again adds no announcement and leaves the count at one.
        seals.breakRahabSeal(server, player);
        assertEquals(1, count("Seal is Broken"));
        assertEquals(1, seals.getBrokenSealCount());

        host.restart(true);
        // The tracker is fetched again because the restart made a new server and world.
        seals = SealTracker.get(host.server().method_30002());
        assertTrue(seals.isRahabSealBroken());
        seals.breakTzalmavetSeal(host.server(), host.player());
        seals.breakSamaelSeal(host.server(), host.player());
        // With three seals broken, the final event has not started.
        assertEquals(0, count("ALL FOUR SEALS"));
        seals.breakAzraelSeal(host.server(), host.player());
        assertTrue(logged("[chat] <God> §c§oFourth seal broken. The gates are open. Come find me."));
        assertTrue(logged("[advancement] Player has made the advancement [thelongnightjar:seals/all_seals_broken]"));
        assertEquals(1, count("ALL FOUR SEALS HAVE BEEN BROKEN"));
        // A single tick is timed, and it must return within two seconds even while the closing
        // lines are pending.
        long start = System.currentTimeMillis();
        host.run("tick");
        // The server keeps ticking while the closing lines wait.
        assertTrue(System.currentTimeMillis() - start < 2000);
        // Polls for up to ten seconds of wall-clock time, sleeping 100 ms between ticks, because
        // the closing lines arrive only after real time has passed.
        while (!logged("The night may end") && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(100);
            host.run("tick");
        }
        assertTrue(logged("[chat] <God> §d§oYou have freed yourself from my angels."));
        assertTrue(logged("[chat] <God> §d§oThe night may end... but I remain."));
    }

    @Test
    void killingAWaveringTzalmavetBreaksItsSeal() {
        ExampleHost host = fresh();
        host.run("console longnight enablecheats");
        host.run("/longnight skip_day");
        // Spawns Tzalmavet at night and finds it among the world's entities.
        host.run("/longnight tzalmavet");
        TzalmavetEntity tzal = (TzalmavetEntity) host.player().method_51469().getEntities().stream()
            .filter(e -> e instanceof TzalmavetEntity).findFirst().orElseThrow();
        // Moves it 80 blocks along x from the player, at height 64.
        tzal.method_5859(host.player().method_23317() + 80, 64, host.player().method_23321());
        // Looks at it for up to 150 ticks until it is logged as wavering.
        stare(tzal, 150, "wavers under your gaze");
        // Three attacks made while it wavers are enough to kill it and break its seal.
        for (int i = 0; i < 3; i++) {
            host.run("attack 1");
        }
        assertTrue(logged("[death] entity.thelongnightjar.tzalmavet died (player by Player)"));
        assertTrue(logged("[chat] §4§lThe First Seal is Broken."));
        assertTrue(SealTracker.get(host.server().method_30002()).isTzalmavetSealBroken());
    }
}
