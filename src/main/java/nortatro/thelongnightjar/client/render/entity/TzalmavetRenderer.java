/*
 * Renders the Tzalmavet entity with a biped model from the field_27577 layer, the model flag
 * false, a 0.5 shadow radius and one fixed skin. It also overrides how the render layer is chosen.
 */
package nortatro.thelongnightjar.client.render.entity;

import nortatro.thelongnightjar.entity.TzalmavetEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_909;

@Environment(EnvType.CLIENT)
public class TzalmavetRenderer
        extends class_909<TzalmavetEntity, class_591<TzalmavetEntity>> {

    private static final class_2960 TEXTURE =
            new class_2960("thelongnightjar", "skins/tzal.png");

    public TzalmavetRenderer(class_5617.class_5618 context) {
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
    public class_2960 method_3931(TzalmavetEntity entity) {
        return TEXTURE;
    }

    @Override
    protected class_1921 method_24302(
            TzalmavetEntity entity,
            boolean bodyVisible,
            boolean translucent,
            boolean glowing
    ) {

        // The layer is always built by class_1921.method_23580 from this renderer's texture,
        // whatever the body-visible, translucent and glowing flags say, so the parent's usual
        // choice based on those flags never applies.
        return class_1921.method_23580(method_3931(entity));
    }

    @Override
    protected boolean method_4055(TzalmavetEntity entity) {
        // Like method_3921 below, this label check returns the parent's method_4071 result.
        return super.method_4071(entity);
    }

    @Override
    protected boolean method_3921(TzalmavetEntity entity) {
        return super.method_4071(entity);
    }
}
