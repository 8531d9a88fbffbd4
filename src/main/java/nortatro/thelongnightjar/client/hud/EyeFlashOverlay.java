/*
 * Flashes a texture much larger than the screen over the HUD for 120 render calls after trigger,
 * drifting it from a random offset at a constant random velocity while fading it in and out.
 * trigger resets the shared static countdown, offset and velocity, so a second trigger restarts
 * the animation from scratch. render advances this state once per HUD draw rather than per game
 * tick.
 */
package nortatro.thelongnightjar.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class EyeFlashOverlay {

    private static final class_2960 TEXTURE =
            new class_2960("thelongnightjar", "skin/seele.png");

    private static final int TOTAL_TICKS = 120;      // длительность анимации
    private static final Random RANDOM = new Random();

    private static int ticksRemaining = 0;

    // смещение и скорость движения
    private static float offsetX = 0, offsetY = 0;
    private static float velX = 0, velY = 0;

    private EyeFlashOverlay() {}

    public static void init() {
        HudRenderCallback.EVENT.register((g, dt) -> render(g));
    }

    /** Запускает анимацию со случайным смещением и скоростью */
    public static void trigger() {
        ticksRemaining = TOTAL_TICKS;

        // случайные начальные смещения по X/Y
        offsetX = (RANDOM.nextFloat() - 0.5F) * 60.0F;
        offsetY = (RANDOM.nextFloat() - 0.5F) * 60.0F;

        // случайная скорость
        velX = (RANDOM.nextFloat() - 0.5F) * 4.0F;
        velY = (RANDOM.nextFloat() - 0.5F) * 4.0F;
    }

    /* ----------------- внутренний рендер ----------------- */
    private static void render(class_332 g) {
        if (ticksRemaining <= 0) return;

        class_310 mc = class_310.method_1551();
        // This return comes before the decrement, so the countdown and drift pause while the HUD
        // is hidden or no player exists.
        if (mc == null || mc.field_1690.field_1842 || mc.field_1724 == null) return;

        // 1) обновляем позицию
        offsetX += velX;
        offsetY += velY;

        ticksRemaining--;

        // 2) управляем прозрачностью (фаде-ин/фаде-аут)
        float prog = ticksRemaining / (float) TOTAL_TICKS;
        float alpha;
        // Above 0.8 (the first 24 draws) alpha climbs toward 1, and below 0.2 (the last 24) it
        // falls to 0; ticksRemaining 108 gives prog 0.9 and alpha 0.5.
        if (prog > 0.8F)
            alpha = 1.0F - (prog - 0.8F) / 0.2F;
        else if (prog < 0.2F)
            alpha = prog / 0.2F;
        else
            alpha = 1.0F;
        alpha = Math.max(0.0F, Math.min(1.0F, alpha));

        // 3) центрируем по центру экрана
        int sw = g.method_51421();
        int sh = g.method_51443();

        // 4) размер текстуры с учётом масштаба
        float scale = 3.0F;
        // At 480x270 the square is 1440 pixels wide and starts 480 pixels left of the screen, plus
        // the offset.
        float drawW = Math.max(sw, sh) * scale;
        float drawH = drawW;

        float drawX = (sw - drawW) / 2.0F + offsetX;
        float drawY = (sh - drawH) / 2.0F + offsetY;

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);

        g.method_25293(TEXTURE,
                (int) drawX, (int) drawY,
                (int) drawW, (int) drawH,
                0.0F, 0.0F, 256, 256, 256, 256);

        // Shader colour is global render state, so alpha is reset here to keep later HUD draws
        // from inheriting the fade.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }
}
