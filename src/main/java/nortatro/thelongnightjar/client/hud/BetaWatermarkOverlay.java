package nortatro.thelongnightjar.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * BetaWatermarkOverlay — draws a beta watermark label in the top-left corner of the HUD.
 */
@Environment(EnvType.CLIENT)
public final class BetaWatermarkOverlay {

    /** Label of the watermark. */
    private static final String LABEL = "Minecraft Beta-Angel";

    private BetaWatermarkOverlay() { }

    /** Registers the HUD render callback. */
    public static void init() {
        // Runs every HUD frame. The frame delta is unused because the label never changes.
        HudRenderCallback.EVENT.register((graphics, tickDelta) -> render(graphics));
    }

    private static void render(class_332 context) {
        class_310 client = class_310.method_1551();
        if (client == null) return;

        /* F1 hides HUD ⇒ honour that. */
        if (client.field_1690.field_1842) return;

        // Fixed 4 px inset from the top-left. The position doesn't depend on screen size.
        int x = 4, y = 4;
        int color = 0xCCFFFFFF; // 80 % white

        context.method_51433(client.field_1772, LABEL, x, y, color, true);
    }
}
