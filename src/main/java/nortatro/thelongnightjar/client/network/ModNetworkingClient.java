/*
 * Installs the client-side handlers for four server packets and turns each one into a change in
 * client UI state: an eye flash, the cheater-mode overlay switch, the displayed day index, or the
 * cheater confirmation screen. Each handler moves its work onto the client thread through
 * client.execute. init must run once during client setup, before these packets can arrive.
 */
package nortatro.thelongnightjar.client.network;

import nortatro.thelongnightjar.client.hud.CheaterModeOverlay;
import nortatro.thelongnightjar.client.hud.DayNightOverlay;
import nortatro.thelongnightjar.client.hud.EyeFlashOverlay;
import nortatro.thelongnightjar.client.screen.CheaterConfirmScreen;
import nortatro.thelongnightjar.network.ModNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public final class ModNetworkingClient {
    private ModNetworkingClient() {
    }

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.ANGEL_FLASH, (client, handler, buf, responseSender) -> client.execute(EyeFlashOverlay::trigger));
        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.CHEATER_MODE, (client, handler, buf, responseSender) -> {
            // Payload values are read here, before execute, because the buffer is only valid while
            // the receiver runs; the queued lambda captures the value already read.
            boolean enabled = buf.readBoolean();
            client.execute(() -> CheaterModeOverlay.setActive(enabled));
        });
        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.DAY_COUNTER, (client, handler, buf, responseSender) -> {
            long dayIndex = buf.readLong();
            client.execute(() -> DayNightOverlay.setServerDayIndex(dayIndex));
        });
        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.CHEAT_CONFIRM_REQUEST, (client, handler, buf, responseSender) -> client.execute(() -> {
            // A repeated request is ignored while the confirmation screen is already open, so a
            // fresh screen does not replace the one the player is answering.
            if (client.field_1755 instanceof CheaterConfirmScreen) {
                return;
            }
            client.method_1507(new CheaterConfirmScreen());
        }));
    }
}
