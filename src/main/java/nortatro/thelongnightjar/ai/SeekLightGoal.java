/*
 * Sends a mob toward the brightest standable spot in a wide box while the world time is in the
 * night window, once CycleController reports the first night completed. method_6264 runs the scan
 * and, when it finds a spot lit at MIN_LIGHT_LEVEL or more, stores it in targetPos. method_6269
 * paths there, and method_6266 keeps the goal going until the navigation's method_6357 reports
 * true, night ends or the mob gains a method_5968 target. method_6270 clears targetPos, and the
 * spot is chosen once per start, not rescanned while running.
 */
package nortatro.thelongnightjar.ai;

import nortatro.thelongnightjar.CycleController;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1408;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

/**
 * Lightweight behavior that makes mobs move toward the brightest
 * standable spot nearby during the night.
 */
public class SeekLightGoal extends class_1352 {
    private static final int SEARCH_RADIUS = 12;
    private static final int MIN_LIGHT_LEVEL = 10;

    private final class_1588 mob;
    private final double speed;
    /**
     * Reused for every probed cell in findBrightTarget so no position is allocated per cell;
     * anything kept past one iteration must be copied with method_10062.
     */
    private final class_2338.class_2339 mutablePos = new class_2338.class_2339();

    private class_2338 targetPos;

    public SeekLightGoal(class_1588 mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        if (!CycleController.getInstance().hasFirstNightCompleted()) {
            return false;
        }

        // The mob must not be method_5782, must have no method_5968 target, and the day time must
        // fall in the night window.
        if (mob.method_5782() || mob.method_5968() != null || !isCycleNight(mob.method_37908())) {
            return false;
        }

        class_2338 candidate = findBrightTarget();
        if (candidate == null) {
            return false;
        }

        this.targetPos = candidate;
        return true;
    }

    @Override
    public void method_6269() {
        if (this.targetPos != null) {
            navigateToTarget();
        }
    }

    @Override
    public boolean method_6266() {
        if (this.targetPos == null) {
            return false;
        }

        if (!CycleController.getInstance().hasFirstNightCompleted() || !isCycleNight(mob.method_37908())) {
            return false;
        }

        if (mob.method_5968() != null) {
            return false;
        }

        return !mob.method_5942().method_6357();
    }

    @Override
    public void method_6270() {
        this.targetPos = null;
    }

    private void navigateToTarget() {
        class_1408 navigation = mob.method_5942();
        navigation.method_6337(targetPos.method_10263() + 0.5, targetPos.method_10264(), targetPos.method_10260() + 0.5, speed);
    }

    private class_2338 findBrightTarget() {
        final class_1937 world = mob.method_37908();
        final class_2338 mobPos = mob.method_24515();
        class_2338 bestPos = null;
        // Starting at 9 means only cells lit 10 or more can replace it; with strict greater-than,
        // ties keep the first cell in dx, then dy, then dz order.
        int bestLight = MIN_LIGHT_LEVEL - 1;

        // With a radius of 12 and dy from -2 to 3, one call checks 25 x 6 x 25 = 3750 cells.
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
            for (int dy = -2; dy <= 3; dy++) {
                for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                    mutablePos.method_10103(mobPos.method_10263() + dx, mobPos.method_10264() + dy, mobPos.method_10260() + dz);

                    // Cells for which method_8477 is false are skipped before any block or light
                    // read.
                    if (!world.method_8477(mutablePos) || !canStandAt(world, mutablePos)) {
                        continue;
                    }

                    int light = world.method_8314(class_1944.field_9282, mutablePos);
                    if (light > bestLight) {
                        bestLight = light;
                        bestPos = mutablePos.method_10062();
                    }
                }
            }
        }

        if (bestPos == null || bestLight < MIN_LIGHT_LEVEL) {
            return null;
        }

        return bestPos;
    }

    /**
     * A cell counts as standable when method_22347 holds at it and the block below passes
     * method_26206 for its field_11036 face; the mob's own height is not checked.
     */
    private boolean canStandAt(class_1937 world, class_2338 pos) {
        if (!world.method_22347(pos)) {
            return false;
        }
        class_2680 below = world.method_8320(pos.method_10074());
        if (!below.method_26206(world, pos.method_10074(), class_2350.field_11036)) {
            return false;
        }

        return true;
    }

    private static boolean isCycleNight(class_1937 world) {
        long dayTime = world.method_8532();
        // floorMod keeps negative times in range, so -1000 maps to 23000 (not night) and 37000
        // maps to 13000 (night); the window runs from 13000 to 22999.
        long dayProgress = Math.floorMod(dayTime, 24000L);
        return dayProgress >= 13000L && dayProgress < 23000L;
    }
}
