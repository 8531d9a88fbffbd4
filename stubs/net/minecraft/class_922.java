// Stand-in for Minecraft's LivingEntityRenderer: its model and shadow kept (plain: only what this mod calls).
package net.minecraft;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> {
    protected M model;
    protected float shadowRadius;

    public class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    protected class_1921 method_24302(T entity, boolean showBody, boolean translucent, boolean showOutline) {
        return class_1921.method_23580(method_3931(entity));
    }

    protected boolean method_4055(T entity) {
        return false;
    }
}
