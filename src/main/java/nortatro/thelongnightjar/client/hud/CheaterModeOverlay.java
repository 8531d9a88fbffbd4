/*
 * Draws a bright red "CHEATER MODE" label centred near the bottom of the HUD while a shared flag
 * is set. setActive sets the flag from any caller, and the render callback registered by init
 * reads it on every HUD draw. The flag is volatile, so a write made on another thread is seen by
 * the render thread.
 */
package nortatro.thelongnightjar.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Displays a bottom-centre "CHEATER MODE" overlay while active.
 * Hidden automatically when F1 is pressed.
 */
@Environment(EnvType.CLIENT)
public final class CheaterModeOverlay {

    /* ------------------------------------------------------------------ */
    private static volatile boolean active = false;

    private CheaterModeOverlay() { }

    /** Register the HUD-callback. */
    public static void init() {
        HudRenderCallback.EVENT.register((ctx, tickDelta) -> render(ctx));
    }

    /* ------------------------------------------------------------------ */
    public static void setActive(boolean enabled) {
        active = enabled;
    }

    /* ------------------------------------------------------------------ */
    private static void render(class_332 g) {
        if (!active) return;

        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1690.field_1842) return;   // F1 = hide UI

        String text = "CHEATER MODE";
        int    sw   = g.method_51421();
        int    sh   = g.method_51443();
        int    tw   = mc.field_1772.method_1727(text);

        // Centres the label horizontally: on a 320-pixel-wide screen with text 72 pixels wide, x
        // is (320 - 72) / 2 = 124, and odd differences round down.
        int x = (sw - tw) / 2;
        int y = sh - 60;                // ←-- ~60 px above bottom edge

        int colour = 0xFFFF5555;        // bright red, fully opaque
        g.method_51433(mc.field_1772, text, x, y, colour, true);
    }
}
