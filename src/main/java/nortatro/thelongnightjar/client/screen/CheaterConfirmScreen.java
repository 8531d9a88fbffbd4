/*
 * Asks the player to confirm enabling cheater mode and reports the answer to the server. The
 * network handler opens this screen on a server request. Each button press sends one response
 * packet carrying true or false and then closes the screen.
 */
package nortatro.thelongnightjar.client.screen;

import nortatro.thelongnightjar.network.ModNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class CheaterConfirmScreen extends class_437 {
    private static final class_2561 TITLE = class_2561.method_43470("Enable Cheater Mode?");
    private static final class_2561 BODY = class_2561.method_43470("Are you sure you want to enable this? This is for debugging purposes only.");

    public CheaterConfirmScreen() {
        super(TITLE);
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        int buttonWidth = 120;
        int buttonHeight = 20;
        int gap = 10;

        // The buttons sit side by side, 10 pixels either side of the centre line and 20 pixels
        // below centre. For example, with a width of 854, centerX is 427, so Yes spans x 297 to
        // 417 and Cancel spans 437 to 557.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Yes, enable"), btn -> sendResponse(true))
                .method_46434(centerX - buttonWidth - gap, centerY + 20, buttonWidth, buttonHeight)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), btn -> sendResponse(false))
                .method_46434(centerX + gap, centerY + 20, buttonWidth, buttonHeight)
                .method_46431());
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running behind the prompt instead of pausing it.
        return false;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        this.method_25420(graphics);
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        graphics.method_27534(this.field_22793, TITLE, centerX, centerY - 30, 0xFFFFFFFF);
        graphics.method_27534(this.field_22793, BODY, centerX, centerY - 10, 0xFFCCCCCC);
        // The parent draw runs after the text, so the buttons are painted on top of it.
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    private void sendResponse(boolean accepted) {
        ClientPlayNetworking.send(ModNetworking.CHEAT_CONFIRM_RESPONSE, ModNetworking.makeCheatConfirmResponse(accepted));
        // Passing null closes the prompt once the answer has been sent.
        class_310.method_1551().method_1507(null);
    }
}
