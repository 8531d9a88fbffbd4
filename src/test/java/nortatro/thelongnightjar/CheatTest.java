/*
 * Checks how cheater mode is turned on. A player's request opens a confirm screen, a "click" on
 * that screen answers it, and CheatControl.isEnabled on the server reports the result. Enabling
 * from the console skips the popup. The flag is kept with the world: a restart that keeps the
 * world still has it, and fresh() drops it.
 */
package nortatro.thelongnightjar;

import static nortatro.thelongnightjar.Hosted.fresh;
import static nortatro.thelongnightjar.Hosted.logged;
import static nortatro.thelongnightjar.Hosted.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import nortatro.thelongnightjar.client.hud.CheaterModeOverlay;
import nortatro.thelongnightjar.network.ModNetworking;

import org.junit.jupiter.api.Test;

/** Job 5: cheater mode, its confirm screen and the gate on the other subcommands. */
class CheatTest {
    @Test
    void playerConfirmsInThePopupAndCancelCancels() {
        ExampleHost host = fresh();
        // The overlay flag is cleared first, so the later CHEATER MODE line in the hud can only
        // come from this test.
        CheaterModeOverlay.setActive(false);
        // skip_day is rejected as an unknown command while cheats are off, which shows the other
        // subcommands are gated.
        run("/longnight skip_day", "/longnight enablecheats");
        assertTrue(logged("[error] Unknown or incomplete command"));
        assertTrue(logged("[feedback] Confirm cheater mode in the popup."));
        assertTrue(logged("[screen] open CheaterConfirmScreen"));
        run("click Cancel");
        assertTrue(logged("[to Player] Cheater mode request cancelled."));
        assertFalse(CheatControl.isEnabled(host.server()));

        // "hud" draws the client overlay, so its text appears in the log once the player has
        // confirmed.
        run("/longnight enablecheats", "click Yes, enable", "hud");
        assertTrue(logged("[to Player] Cheater mode enabled for this world."));
        assertTrue(logged("\"CHEATER MODE\""));
        assertTrue(CheatControl.isEnabled(host.server()));
        // A second request from the player and an enable from the console both report that cheats
        // are already on, and skip_day is now accepted.
        run("/longnight enablecheats", "click Yes, enable", "console longnight enablecheats", "/longnight skip_day");
        assertTrue(logged("[to Player] Cheater mode already enabled."));
        assertTrue(logged("[error] Cheater mode already enabled in this world."));
        assertTrue(logged("[feedback] Day skipped; night draws near."));
    }

    @Test
    void anUnaskedResponseChangesNothing() {
        ExampleHost host = fresh();
        // A "yes" answer arrives with no request pending, and after the next tick the server has
        // still not turned cheats on.
        ClientPlayNetworking.send(ModNetworking.CHEAT_CONFIRM_RESPONSE, ModNetworking.makeCheatConfirmResponse(true));
        run("tick");
        assertFalse(CheatControl.isEnabled(host.server()));
    }

    @Test
    void consoleEnablesAtOnceAndTheWorldKeepsIt() {
        ExampleHost host = fresh();
        run("console longnight enablecheats");
        assertTrue(logged("[feedback] Cheater mode enabled for this world."));
        // restart(true) keeps the world, so the flag survives; fresh() restarts with a new world,
        // so the flag is gone.
        host.restart(true);
        assertTrue(CheatControl.isEnabled(host.server()));
        fresh();
        assertFalse(CheatControl.isEnabled(host.server()));
    }
}
