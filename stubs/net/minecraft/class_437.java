// Stand-in for Minecraft's Screen: size, client, buttons kept and drawn as text (plain: only what this mod
// calls).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_4185> buttons = new ArrayList<>();

    protected class_437(class_2561 title) {
    }

    /** Opens on a client with a size: the buttons are rebuilt by init. */
    public void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        buttons.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25393() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) {
            button.render(context, field_22793);
        }
    }

    public void method_25420(class_332 context) {
        context.drawBackground();
    }

    public boolean method_25421() {
        return true;
    }

    public boolean method_25422() {
        return true;
    }

    protected <T extends class_4185> T method_37063(T drawableElement) {
        buttons.add(drawableElement);
        return drawableElement;
    }

    /** Presses the button with exactly this label; false when there is none. */
    public boolean pressButton(String label) {
        for (class_4185 button : new ArrayList<>(buttons)) {
            if (button.getLabel().equals(label)) {
                button.press();
                return true;
            }
        }
        return false;
    }
}
