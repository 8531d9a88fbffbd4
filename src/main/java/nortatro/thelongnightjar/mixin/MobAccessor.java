/*
 * Generates two getters on class_1308, for field_6201 and field_6185, both typed class_1355 and
 * used by casting a class_1308 to this interface.
 */
package nortatro.thelongnightjar.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_1355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1308.class)
public interface MobAccessor {
    @Accessor("field_6201")
    class_1355 thelongnightjar$getGoalSelector();

    @Accessor("field_6185")
    class_1355 thelongnightjar$getTargetSelector();
}
