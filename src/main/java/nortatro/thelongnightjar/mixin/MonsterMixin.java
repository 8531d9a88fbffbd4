/*
 * At the end of the class_1588 constructor taking a type and a world, adds SeekLightGoal and
 * AttackLightGoal to the inherited field_6201 selector, so each instance built through it carries
 * both goals.
 */
package nortatro.thelongnightjar.mixin;

import nortatro.thelongnightjar.ai.AttackLightGoal;
import nortatro.thelongnightjar.ai.SeekLightGoal;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1588.class)
public abstract class MonsterMixin extends class_1314 {
    /**
     * Present only so the mixin compiles against class_1314; mixin classes are never instantiated,
     * so it never runs.
     */
    protected MonsterMixin(class_1299<? extends class_1314> entityType, class_1937 level) {
        super(entityType, level);
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void thelongnightjar$addLightGoal(class_1299<? extends class_1588> type, class_1937 level, CallbackInfo ci) {
        class_1588 self = (class_1588) (Object) this;
        // method_6277 takes the number first: 9 for SeekLightGoal built with 1.15, and 8 for
        // AttackLightGoal.
        this.field_6201.method_6277(9, new SeekLightGoal(self, 1.15));
        this.field_6201.method_6277(8, new AttackLightGoal(self));
    }
}
