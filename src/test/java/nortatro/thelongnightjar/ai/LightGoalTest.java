package nortatro.thelongnightjar.ai;

import static nortatro.thelongnightjar.Hosted.fresh;
import static nortatro.thelongnightjar.Hosted.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

/** Job 22: hostile mobs seek and break light once the first night is over (MonsterMixin's goals). */
class LightGoalTest {
    private static final class_1299<Zombie> ZOMBIE = FabricEntityTypeBuilder.create(class_1311.field_6302, Zombie::new).build();

    /** A hostile mob with the two goals MonsterMixin adds at the end of HostileEntity's constructor. */
    static final class Zombie extends class_1588 {
        Zombie(class_1299<? extends class_1588> type, class_1937 world) {
            super(type, world);
            field_6201.method_6277(9, new SeekLightGoal(this, 1.15));
            field_6201.method_6277(8, new AttackLightGoal(this));
        }
    }

    private static Zombie spawn(class_3218 world, double x, double z) {
        Zombie zombie = ZOMBIE.method_5883(world);
        zombie.method_5808(x, 64, z, 0, 0);
        world.method_8649(zombie);
        return zombie;
    }

    @Test
    void mobsLeaveLightAloneUntilTheFirstNightEndsThenSeekAndBreakIt() {
        ExampleHost host = fresh();
        class_3218 world = host.server().method_30002();
        class_2338 torch = new class_2338(12, 64, 10);
        run("tick", "console longnight enablecheats", "/longnight skip_day", "setblock 12 64 10 torch", "setblock 30 64 10 glowstone");
        Zombie breaker = spawn(world, 10.5, 10.5);
        Zombie seeker = spawn(world, 30.5, 19.5);
        run("tick 100");
        assertTrue(world.method_8320(torch).method_27852(class_2246.field_10336));
        assertTrue(seeker.method_23321() > 19.0);

        // By day only the breaking goal can start; at night the seeking goal takes the mob toward
        // the light and the breaking goal, first in priority, breaks what is in reach.
        run("/longnight skip_night", "tick 100");
        assertTrue(world.method_8320(torch).method_26215());
        assertTrue(breaker.method_5649(12.5, 64, 10.5) < 2.5);
        assertTrue(seeker.method_23321() > 19.0);
        run("setblock 12 64 10 torch", "/longnight skip_day", "tick 100");
        assertTrue(world.method_8320(torch).method_26215());
        assertTrue(seeker.method_23321() < 13.0);
        assertTrue(world.method_8320(new class_2338(30, 64, 10)).method_27852(class_2246.field_10171));
    }
}
