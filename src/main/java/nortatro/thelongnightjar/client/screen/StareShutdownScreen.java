/*
 * Shows the stare image as a full-screen screen that pauses the game and cannot be closed with
 * Escape, then asks the client to stop after a short countdown. show resets the static allowStop
 * flag, adjusts fullscreen and opens the screen. tick counts down, then requests the stop once and
 * sets allowStop, so isExitAllowed reports true from then on. The texture's pixel size is read
 * once from the resource manager and cached statically for drawing.
 */
package nortatro.thelongnightjar.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class StareShutdownScreen extends class_437 {
    private static final class_2960 STARE_TEXTURE = new class_2960("thelongnightjar", "stare.png");
    private static final int JITTER_PIXELS = 6;
    private static int texWidth = 0;
    private static int texHeight = 0;
    /**
     * Ten ticks of delay, half a second at the usual 20 ticks per second, before the stop request
     * on the following tick.
     */
    private int ticksRemaining = 10;
    private boolean stopping = false;
    private static boolean allowStop = false;

    public StareShutdownScreen() {
        // Provide a non-null title component
        super(class_2561.method_43473());
    }

    public static void show(class_310 minecraft) {
        allowStop = false;
        minecraft.field_1690.method_42447().method_41748(true);

        minecraft.method_22683().method_4475();
        // An instance that is already open is kept, so a repeat call does not restart its
        // countdown.
        if (!(minecraft.field_1755 instanceof StareShutdownScreen)) {
            minecraft.method_1507(new StareShutdownScreen());
        }
    }

    public static boolean isExitAllowed() {
        return allowStop;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        ensureTextureSize();
    }

    @Override
    public void method_25393() {
        if (ticksRemaining > 0) {
            ticksRemaining--;
            return;
        }

        // The stopping flag ensures method_1592 is called only once, even though ticks keep
        // arriving until the client shuts down.
        if (!stopping) {
            stopping = true;
            allowStop = true;
            field_22787.method_1592();
        }
    }

    @Override
    public boolean method_25422() {
        // Returning false keeps Escape from dismissing the screen before the stop.
        return false;
    }

    @Override
    public boolean method_25421() {
        return true;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Nothing is drawn over the parent's output until the texture size is known, which also
        // avoids dividing by zero in the scale.
        if (texWidth == 0 || texHeight == 0) return;

        int screenW = this.field_22789;
        int screenH = this.field_22790;

        // The larger ratio fills the screen and crops the overflow. For example, a 512x256 texture
        // on a 1280x720 screen gives max(2.5, 2.8125) = 2.8125 and draws 1440x720 at x = -80
        // before jitter. A new jitter offset is drawn every frame.
        float scale = Math.max((float) screenW / texWidth, (float) screenH / texHeight);
        int drawW = class_3532.method_15386(texWidth * scale);
        int drawH = class_3532.method_15386(texHeight * scale);

        int jitterX = ThreadLocalRandom.current().nextInt(-JITTER_PIXELS, JITTER_PIXELS + 1);
        int jitterY = ThreadLocalRandom.current().nextInt(-JITTER_PIXELS, JITTER_PIXELS + 1);

        int x = (screenW - drawW) / 2 + jitterX;
        int y = (screenH - drawH) / 2 + jitterY;
        RenderSystem.enableBlend();
        // The whole texture region is drawn, with the real texture size passed in so the UVs cover
        // the full image.
        graphics.method_25293(STARE_TEXTURE, x, y, drawW, drawH, 0, 0, texWidth, texHeight, texWidth, texHeight);
    }

    private void ensureTextureSize() {
        // The cached size is shared by all instances, so the resource is read again only until one
        // read succeeds. A missing resource or an IOException leaves the size at zero, and the
        // image is then simply not drawn.
        if (texWidth > 0 && texHeight > 0) return;
        try {
            Optional<class_3298> resourceOpt = this.field_22787.method_1478().method_14486(STARE_TEXTURE);
            if (resourceOpt.isEmpty()) return;

            try (InputStream in = resourceOpt.get().method_14482()) {
                class_1011 img = class_1011.method_4309(in);
                texWidth = img.method_4307();
                texHeight = img.method_4323();
                // Only the dimensions are kept; the decoded image is closed straight after they
                // are read.
                img.close();
            }
        } catch (IOException e) {
            texWidth = 0;
            texHeight = 0;
        }
    }
}
