/*
 * Client-only mixin that hooks every constructor of class_1041 and, once each finishes, registers
 * a GLFW close callback on the stored window handle. The callback clears the should-close flag
 * that GLFW has just set, so a close request from the window's close button does not end the loop
 * that checks that flag.
 */
package nortatro.thelongnightjar.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applied only in the client environment, so dedicated servers never load this mixin.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1041.class)
public class BlockWindowCloseMixin {

    /**
     * Shadowing lets the injected code read the handle that the target class keeps; it is the
     * value passed to GLFW below.
     */
    @Shadow private long field_5187; // GLFW window handle

    /**
     * "<init>*" matches each constructor, and TAIL runs after the constructor body, where the code
     * relies on field_5187 already holding the handle; any close callback set earlier is replaced.
     */
    @Inject(
        method = "<init>*",
        at = @At("TAIL")
    )
    private void thelongnightjar$forceKeepOpen(CallbackInfo ci) {
        // Ignore attempts to close the window
        GLFW.glfwSetWindowCloseCallback(field_5187, win -> GLFW.glfwSetWindowShouldClose(win, false));
    }
}
