package nortatro.thelongnightjar;

import nortatro.thelongnightjar.client.audio.HeartbeatSoundController;
import nortatro.thelongnightjar.client.hud.BetaWatermarkOverlay;
import nortatro.thelongnightjar.client.hud.CheaterModeOverlay;
import nortatro.thelongnightjar.client.hud.DayNightOverlay;
import nortatro.thelongnightjar.client.hud.EyeFlashOverlay;
import nortatro.thelongnightjar.client.network.ModNetworkingClient;
import nortatro.thelongnightjar.client.render.AngelWingsRenderer;
import nortatro.thelongnightjar.client.render.entity.AzraelRenderer;
import nortatro.thelongnightjar.client.render.entity.RahabRenderer;
import nortatro.thelongnightjar.client.render.entity.SamaelRenderer;
import nortatro.thelongnightjar.client.render.entity.TzalmavetRenderer;
import nortatro.thelongnightjar.entity.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

/**
 * Client-side initialization for TheLongNight.jar.
 */
@Environment(EnvType.CLIENT)
public class ThelongnightjarClient implements ClientModInitializer {

    /**
     * Runs once on the client only. The title waits for CLIENT_STARTED, while the other setup
     * below registers right away.
     */
    @Override
    public void onInitializeClient() {
        // Set the window title when the client is ready
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            // The title is changed only when this call returns non-null. The callback runs once at
            // startup, so a skipped title is not retried.
            if (client.method_22683() != null) {
                client.method_22683().method_24286("TheLongNight.jar");
            }
        });

        // Initialize the client-side heartbeat sound controller
        HeartbeatSoundController.init();

        // Initialize the beta watermark overlay
        BetaWatermarkOverlay.init();

        // Initialize the day/night overlay
        DayNightOverlay.init();

        // Initialize the eye flash overlay
        EyeFlashOverlay.init();

        // Initialize the cheater mode overlay
        CheaterModeOverlay.init();

        // Register the angel wings renderer
        AngelWingsRenderer.register();

        // Register the client networking receivers
        ModNetworkingClient.init();

        // Register custom entity renderers (client-side only)
        EntityRendererRegistry.register(ModEntities.TZALMAVET, TzalmavetRenderer::new);
        // Each mod entity type that reaches the client needs its own registration here; a type
        // left out has no renderer.
        EntityRendererRegistry.register(ModEntities.SAMAEL, SamaelRenderer::new);
        EntityRendererRegistry.register(ModEntities.AZRAEL, AzraelRenderer::new);
        EntityRendererRegistry.register(ModEntities.RAHAB, RahabRenderer::new);
    }
}
