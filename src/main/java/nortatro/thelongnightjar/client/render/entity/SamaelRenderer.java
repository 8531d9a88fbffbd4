/*
 * Renders the Samael entity on a biped model baked from the field_27577 model layer, with its
 * boolean flag false and a 0.5 shadow radius, always using the same skin texture regardless of
 * entity state.
 */
package nortatro.thelongnightjar.client.render.entity;

import nortatro.thelongnightjar.entity.SamaelEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class SamaelRenderer
        extends class_909<SamaelEntity, class_591<SamaelEntity>> {

    private static final class_2960 TEXTURE =
            new class_2960("thelongnightjar", "skins/sam.png");

    public SamaelRenderer(class_5617.class_5618 context) {
        super(
                context,
                new class_591<>(
                        context.method_32167(class_5602.field_27577),
                        false
                ),
                0.5f
        );
    }

    @Override
    public class_2960 method_3931(SamaelEntity entity) {
        return TEXTURE;
    }

    @Override
    protected boolean method_4055(SamaelEntity entity) {
        // Both label checks here route to the parent's method_4071, keeping this one and
        // method_3921 consistent with each other.
        return super.method_4071(entity);
    }

    @Override
    protected boolean method_3921(SamaelEntity entity) {
        return super.method_4071(entity);
    }
}
