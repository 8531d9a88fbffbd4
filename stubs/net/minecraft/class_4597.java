// Stand-in for Minecraft's VertexConsumerProvider, with a recording one (plain: only what this mod calls).
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Hands out recording consumers that log each quad with the layer's texture. */
    final class Recording implements class_4597 {
        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return new class_4588.Recording(layer.getTexture());
        }
    }
}
