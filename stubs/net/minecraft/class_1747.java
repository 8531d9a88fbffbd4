// Stand-in for Minecraft's BlockItem (plain: only what this mod calls).
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    public class_2248 method_7711() {
        return block;
    }

    /** Places the block where the context points. */
    public class_1269 method_7712(class_1750 context) {
        if (!context.world.method_22347(context.pos)) {
            return class_1269.field_5814;
        }
        return context.world.method_8652(context.pos, block.method_9564(), 11) ? class_1269.field_5812 : class_1269.field_5814;
    }
}
