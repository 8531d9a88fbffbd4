package nortatro.thelongnightjar.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;

/**
 * Renders "- Day N -" / "- Night N -" whenever the resulting label changes.
 *
 * <p>The label uses a <strong>typewriter reveal</strong>: after a fade-in,
 * one more letter appears every 2 ticks, the full label is held for 40 ticks,
 * followed by a twelve-tick fade-out.</p>
 */
@Environment(EnvType.CLIENT)
public final class DayNightOverlay {

    /* ---------- timing (ticks at 20 TPS) ---------- */
    private static final int FADE_IN_TICKS          = 10;   // whole overlay  (0.5 s)
    private static final int TYPEWRITER_TICKS_PER_CHAR = 2;    // letter reveal  (0.1 s each)
    private static final int HOLD_TICKS             = 40;   // 2 s
    private static final int FADE_OUT_TICKS         = 12;   // 0.6 s

    /* ---------- state ---------- */
    private static String activeLabel = "";
    private static String animLabel   = "";
    /**
     * -1 means idle. render draws nothing until the label changes again.
     */
    private static long   animStartTick = -1;
    /**
     * Values of 0 or below fall back to the local world time. volatile, so a write from another
     * thread reaches the render call.
     */
    private static volatile long serverDayIndex = -1;

    private DayNightOverlay() {}

    /* ---------- init ---------- */
    public static void init() {
        HudRenderCallback.EVENT.register((g, dt) -> render(g));
    }

    /** Called whenever the server reports a new global day-count. */
    public static void setServerDayIndex(long idx) { serverDayIndex = idx; }

    /* ---------- render ---------- */
    private static void render(class_332 g) {
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1690.field_1842 || mc.field_1724 == null) return;

        class_638 world = mc.field_1687;
        if (world == null) return;

        long dayTime = world.method_8532();
        long cycle   = Math.floorMod(dayTime, 24_000L);
        // 1000 to 12999 of each 24000-tick cycle count as Day, as CycleController sets its day
        // phases; 13000 to 23999 and 0 to 999 are Night.
        boolean isDay = cycle >= 1_000 && cycle < 13_000;

        // Fallback example: time 30000 gives floorDiv 1, so Day 2. Math.max keeps negative times
        // at 1 or above.
        long dayIndex = (serverDayIndex > 0)
                ? serverDayIndex
                : Math.max(1, Math.floorDiv(dayTime, 24_000L) + 1);

        // activeLabel starts empty, so the first render always starts an animation. A day change
        // or a new server index starts one too.
        String label = (isDay ? "Day " : "Night ") + dayIndex;

        /* ---------- start a brand-new animation ---------- */
        if (!label.equals(activeLabel)) {
            activeLabel    = label;
            animLabel      = label;
            animStartTick  = world.method_8510();
        }
        if (animStartTick < 0) return;

        long elapsed = world.method_8510() - animStartTick;

        /* aliases */
        String prefix = "- ";
        String suffix = " -";

        int    fullLen       = animLabel.length();
        int    typeTicks     = TYPEWRITER_TICKS_PER_CHAR * fullLen;
        // Example: "Day 3" has 5 letters, so 10 + 10 + 40 + 12 = 72 ticks.
        int    totalTicks    = FADE_IN_TICKS + typeTicks + HOLD_TICKS + FADE_OUT_TICKS;

        /* stop after animation */
        if (elapsed > totalTicks) {
            animStartTick = -1;
            return;
        }

        /* ----- alpha curve ----- */
        float alpha;
        if (elapsed <= FADE_IN_TICKS) {
            alpha = elapsed / (float) FADE_IN_TICKS;
        } else if (elapsed <= FADE_IN_TICKS + typeTicks + HOLD_TICKS) {
            alpha = 1.0f;
        } else {
            long extra = elapsed - (FADE_IN_TICKS + typeTicks + HOLD_TICKS);
            // Reaches 0 at extra = 12, the last tick drawn before the stop check ends the
            // animation.
            alpha = 1.0f - extra / (float) FADE_OUT_TICKS;
        }

        /* ----- typewriter text ----- */
        int lettersToShow;
        if (elapsed <= FADE_IN_TICKS) {
            lettersToShow = 0; // still fading in, no letters yet
        } else {
            long typeElapsed = elapsed - FADE_IN_TICKS;
            // Typing starts one step after the fade-in: elapsed 11 shows 0 letters, elapsed 12
            // shows 1, and one more follows every 2 ticks.
            lettersToShow    = Math.min(fullLen, (int) (typeElapsed / TYPEWRITER_TICKS_PER_CHAR));
        }

        String renderStr = prefix + animLabel.substring(0, Math.max(0, lettersToShow)) + suffix;

        /* ----- position ----- */
        int sw = g.method_51421();
        int sh = g.method_51443();
        int tw = mc.field_1772.method_1727(renderStr);

        int x = (sw - tw) / 2;
        int y = sh - 60;

        // Clamped to 0..255 before shifting into the top byte of the ARGB colour.
        int alphaInt = Math.max(0, Math.min(255, (int) (alpha * 255))) << 24;
        int colour   = 0xFFFFFF | alphaInt;
        // The text renderer draws an alpha below 4 as opaque, so a label that faint is not drawn.
        if ((alphaInt & 0xFC000000) == 0) return;

        g.method_51433(mc.field_1772, renderStr, x, y, colour, true);
    }
}
