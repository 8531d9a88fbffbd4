/*
 * Drives a mob toward bright light-emitting blocks near it and breaks some of them once it is
 * close. method_6264 and method_6266 each rescan a 7x3x7 box through findLightSource, so the
 * target is recomputed rather than stored, and method_6269 and method_6268 scan it again.
 * method_6269 paths toward the current nearest block, and method_6268 breaks it when within range,
 * then sets a cooldown. That cooldown is shared by method_6264 and method_6266, each of which
 * takes one off per call and refuses while it is positive. Nothing starts until CycleController
 * reports the first night completed.
 */
package nortatro.thelongnightjar.ai;

import nortatro.thelongnightjar.CycleController;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_2527;
import net.minecraft.class_2680;
import net.minecraft.class_3718;

/**
 * AI goal for zombies to attack light-emitting blocks.
 */
public class AttackLightGoal extends class_1352 {

    /**
     * With 40, the goal answers false for 40 calls in a row after an attack, because each call of
     * method_6264 or method_6266 takes one off, and it scans again on the 41st call.
     */
    private static final int COOLDOWN_TICKS = 40; // 2 seconds between attacks

    private final class_1588 zombie;
    private int cooldown;

    public AttackLightGoal(class_1588 zombie) {
        this.zombie = zombie;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        // Only after the first night has completed
        if (!CycleController.getInstance().hasFirstNightCompleted()) {
            return false;
        }

        // Check cooldown
        if (cooldown > 0) {
            cooldown--;
            return false;
        }

        class_2338 lightPos = findLightSource();
        // A target must exist and the world's field_9236 flag must be false; the scan runs before
        // the flag test, so its cost is paid even when the flag is set.
        return lightPos != null && !zombie.method_37908().field_9236;
    }

    @Override
    public void method_6269() {
        // Move towards the light source
        class_2338 target = findLightSource();
        if (target != null) {
            // Paths to the block's horizontal centre at its base height at speed 1.0, while the
            // look target is the block's full centre, half a block higher.
            zombie.method_5942().method_6337(target.method_10263() + 0.5, target.method_10264(), target.method_10260() + 0.5, 1.0);
            zombie.method_5988().method_20248(target.method_10263() + 0.5, target.method_10264() + 0.5, target.method_10260() + 0.5);
        }
    }

    @Override
    public boolean method_6266() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }

        class_2338 target = findLightSource();
        return target != null;
    }

    @Override
    public void method_6268() {
        class_2338 target = findLightSource();
        // Range is measured with method_5649 from the block's horizontal centre at its base
        // height; below 2.5 the block is attacked and the cooldown restarts, otherwise this tick
        // does nothing.
        if (target != null && zombie.method_5649(target.method_10263() + 0.5, target.method_10264(), target.method_10260() + 0.5) < 2.5) {
            // Close enough to attack
            attackLightSource(target);
            cooldown = COOLDOWN_TICKS;
        }
    }

    /**
     * Finds the nearest light source block within a 7x3x7 area around the zombie.
     */
    private class_2338 findLightSource() {
        class_1937 world = zombie.method_37908();
        class_2338 zombiePos = zombie.method_24515();
        class_2338 nearest = null;
        double nearestDistance = Double.MAX_VALUE;

        // Scan area for light sources
        for (class_2338 pos : class_2338.method_10097(
            zombiePos.method_10069(-3, -1, -3),
            zombiePos.method_10069(3, 1, 3)
        )) {
            class_2680 state = world.method_8320(pos);
            class_2248 block = state.method_26204();

            // Check if block emits light
            if (isLightEmittingBlock(block)) {
                // A block qualifies only if its type is in the list and the field_9282 light read
                // at its own position is above 10, so a reading of exactly 10 is skipped.
                int light = world.method_8314(class_1944.field_9282, pos);
                if (light > 10) { // Only target if light level > 10 (fairly bright)
                    double distance = zombie.method_5649(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
                    if (distance < nearestDistance) {
                        // Strict less-than keeps the first block found among equally distant ones,
                        // and method_10062 stores a separate copy instead of the loop's position
                        // object.
                        nearest = pos.method_10062();
                        nearestDistance = distance;
                    }
                }
            }
        }

        // Null when no qualifying block lies in the box, which makes both method_6264 and
        // method_6266 answer false.
        return nearest;
    }

    /**
     * Attacks a light source at the given position.
     */
    private void attackLightSource(class_2338 pos) {
        class_1937 world = zombie.method_37908();
        class_2680 state = world.method_8320(pos);

        // Only certain block types are broken; items drop as normal
        if (state.method_26204() instanceof class_2527
            || state.method_26204() instanceof class_2261
            || state.method_26204() instanceof class_3718) {
            // Listed blocks that are not instances of these three classes can still be chosen and
            // approached, but they are left standing.
            world.method_8651(pos, true, zombie);
        }
    }

    /**
     * Checks if a block emits light.
     */
    private boolean isLightEmittingBlock(class_2248 block) {
        return block == class_2246.field_10336
            || block == class_2246.field_10099
            || block == class_2246.field_16541
            || block == class_2246.field_22110
            || block == class_2246.field_10171
            || block == class_2246.field_10174
            || block == class_2246.field_10009
            || block == class_2246.field_10524
            || block == class_2246.field_17350
            || block == class_2246.field_23860
            || block == class_2246.field_10181
            || block == class_2246.field_16333
            || block == class_2246.field_16334;
    }
}
