// Stand-in for Minecraft's DrawContext: each text and texture it is asked to draw goes to the log under
// its tag (plain: only what this mod calls).
package net.minecraft;

import java.util.Locale;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_332 {
    private final String tag;

    public class_332(String tag) {
        this.tag = tag;
    }

    public int method_51421() {
        return class_1041.WIDTH;
    }

    public int method_51443() {
        return class_1041.HEIGHT;
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        example.Log.add(tag, String.format(Locale.ROOT, "text \"%s\" at %d,%d color #%08X", text, x, y, color));
        return x + textRenderer.method_1727(text);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String string = text.getString();
        method_51433(textRenderer, string, centerX - textRenderer.method_1727(string) / 2, y, color, true);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        example.Log.add(tag, String.format(Locale.ROOT, "texture %s at %d,%d size %dx%d alpha %.2f",
            texture, x, y, width, height, RenderSystem.getShaderAlpha()));
    }

    /** A screen's background, to the log. */
    void drawBackground() {
        example.Log.add(tag, "background");
    }
}
