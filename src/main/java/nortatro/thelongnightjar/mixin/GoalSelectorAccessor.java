/*
 * Generates a getter on class_1355 that returns its field_6461 set of class_4135, used by casting
 * a class_1355 to this interface.
 */
package nortatro.thelongnightjar.mixin;

import java.util.Set;

import net.minecraft.class_1355;
import net.minecraft.class_4135;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1355.class)
public interface GoalSelectorAccessor {
    @Accessor("field_6461")
    Set<class_4135> thelongnightjar$getAvailableGoals();
}
