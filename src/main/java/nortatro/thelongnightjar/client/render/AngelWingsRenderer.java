/*
 * Draws a pair of flapping, textured wing quads on an entity wearing the wing item, hooked in
 * through Fabric's ArmorRenderer registry. render builds both wings from the same quad, giving
 * each one its own transform on the matrix stack. renderWingQuad and addVertex then write the four
 * vertices into a buffer bound to the wing texture. register must be called once at client start.
 */
package nortatro.thelongnightjar.client.render;

import nortatro.thelongnightjar.item.ModItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_572;
import net.minecraft.class_7833;

@Environment(EnvType.CLIENT)
public final class AngelWingsRenderer implements ArmorRenderer {
    private static final class_2960 TEXTURE = new class_2960("thelongnightjar", "skin/angelwing.png");

    private AngelWingsRenderer() {
    }

    public static void register() {
        ArmorRenderer.register(new AngelWingsRenderer(), ModItems.ANGEL_WINGS);
    }

    @Override
    public void render(class_4587 matrices, class_4597 vertexConsumers, class_1799 stack, class_1309 entity, class_1304 slot, int light, class_572<class_1309> model) {
        // The renderer is called once per armor slot, and only the field_6174 slot draws the
        // wings, so the other calls return before touching the matrix stack.
        if (slot != class_1304.field_6174) return;

        matrices.method_22903();

        // Adding the partial tick to the whole-tick age keeps the motion smooth between ticks. For
        // example, sin(age * 0.4) * 12 swings between -12 and 12 degrees with a period of about
        // 15.7 ticks, so the wing angle spread + flap stays between 6 and 30 degrees.
        float age = entity.field_6012 + class_310.method_1551().method_1488();
        float flap = class_3532.method_15374(age * 0.4f) * 12.0f;
        float spread = 18.0f;

        double offsetX = 0.25d;

        class_4588 buffer = vertexConsumers.getBuffer(class_1921.method_23580(TEXTURE));

        // Each wing has its own push/pop pair, so the second wing starts from the outer pose and
        // does not inherit the first wing's translation, rotation and mirror scale.
        matrices.method_22903();
        matrices.method_22904(-offsetX, -0.3d, 0.5d);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(spread + flap));
        // Flipping Y mirrors this wing, and the one-unit downward translation that follows is
        // applied in the flipped space.
        matrices.method_22905(1.0f, -1.0f, 1.0f);
        matrices.method_22904(0.0d, -1.0d, 0.0d);
        renderWingQuad(matrices, buffer, light);
        matrices.method_22909();

        matrices.method_22903();
        matrices.method_22904(offsetX, 0.7d, 0.5d);
        matrices.method_22907(class_7833.field_40715.rotationDegrees(spread + flap));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(180.0f));
        renderWingQuad(matrices, buffer, light);
        matrices.method_22909();

        matrices.method_22909();
    }

    private void renderWingQuad(class_4587 matrices, class_4588 buffer, int light) {
        // The quad is 2.4 units wide, from -w to w, and 1.5 units high, rising from the pivot. v
        // runs from 1 at y = 0 to 0 at y = h, so the texture stands upright.
        float w = 1.2f;
        float h = 1.5f;

        class_4587.class_4665 pose = matrices.method_23760();
        addVertex(buffer, pose, -w, 0.0f, 0.0f, 0.0f, 1.0f, light);
        addVertex(buffer, pose, w, 0.0f, 0.0f, 1.0f, 1.0f, light);
        addVertex(buffer, pose, w, h, 0.0f, 1.0f, 0.0f, light);
        addVertex(buffer, pose, -w, h, 0.0f, 0.0f, 0.0f, light);
    }

    private void addVertex(class_4588 buffer, class_4587.class_4665 pose, float x, float y, float z, float u, float v, int light) {
        // Each vertex is opaque white, so the texture's own colours show through. It uses the
        // packed light passed in and a fixed local +Z normal transformed by the pose's normal
        // matrix; method_1344 closes the vertex.
        buffer.method_22918(pose.method_23761(), x, y, z)
                .method_1336(255, 255, 255, 255)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_23763(pose.method_23762(), 0.0f, 0.0f, 1.0f)
                .method_1344();
    }
}
