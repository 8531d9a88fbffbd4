/*
 * Checks torch decay for torches a player places. placeByPlayer repeats the steps the mixins take:
 * open a tracked placement, set the block, report it to TorchDecayManager, then close the
 * placement. A tracked torch turns to air after 36000 ticks with a sound and a dropped stick, and
 * its timer is saved across a restart. A tracked torch that is replaced early is dropped from
 * tracking, and untracked torches are removed when their chunk loads for the first time. The last
 * two tests check the placement nesting counter and how saved data with arrays of unequal length
 * is loaded.
 */
package nortatro.thelongnightjar;

import static nortatro.thelongnightjar.Hosted.fresh;
import static nortatro.thelongnightjar.Hosted.logged;
import static nortatro.thelongnightjar.Hosted.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import example.ExampleHost;
import net.minecraft.class_1542;
import net.minecraft.class_18;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

/** Job 21: torch decay, as BlockItemMixin and LevelMixin hand torches on to it, and the chunk sanitizer. */
class TorchTest {
    /** Places a torch the way a player's placement goes through the woven mixins. */
    private static void placeByPlayer(class_3218 world, class_2338 pos) {
        // startIfTorch returns true only for a torch block; a stone block returns false.
        assertTrue(TorchPlacementTracker.startIfTorch(class_2246.field_10336));
        world.method_8652(pos, class_2246.field_10336.method_9564(), 3);
        TorchDecayManager.onTorchPlaced(world, pos);
        TorchPlacementTracker.endTorchPlacement();
    }

    @Test
    void aPlayersTorchBurnsOutAfterThirtyMinutes() {
        ExampleHost host = fresh();
        class_3218 world = host.server().method_30002();
        class_2338 pos = new class_2338(2, 64, 2);
        // The first tick loads the chunk first, so the sanitizer does not remove the torch placed
        // afterwards.
        run("tick");
        placeByPlayer(world, pos);
        // 35999 ticks in, the torch is still there; the next tick reaches 36000, which is thirty
        // minutes at 20 ticks a second.
        run("tick 35999");
        assertTrue(world.method_8320(pos).method_27852(class_2246.field_10336));
        run("tick");
        // The torch becomes air, the extinguish sound plays at the block centre 2.5 64.5 2.5, and
        // a stick drops at height 64.25.
        assertTrue(world.method_8320(pos).method_26215());
        assertTrue(logged("[sound] minecraft:block.fire.extinguish at 2.5 64.5 2.5"));
        assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof class_1542 item
            && item.method_6983().toString().equals("minecraft:stick") && item.method_23318() == 64.25));
    }

    @Test
    void aTorchTrackedBeforeARestartBurnsOutOnTime() {
        ExampleHost host = fresh();
        class_2338 pos = new class_2338(2, 64, 2);
        run("tick");
        placeByPlayer(host.server().method_30002(), pos);
        // 30000 of the 36000 ticks pass before the restart, so the saved timer has 6000 left: 5999
        // ticks keep the torch and the 6000th removes it.
        run("tick 30000", "restart");
        // The stand-in keeps no blocks across a restart: the torch is set again where it stood.
        class_3218 world = host.server().method_30002();
        world.method_8652(pos, class_2246.field_10336.method_9564(), 3);
        run("tick 5999");
        assertTrue(world.method_8320(pos).method_27852(class_2246.field_10336));
        run("tick");
        assertTrue(world.method_8320(pos).method_26215());
    }

    @Test
    void aTorchReplacedBeforeItsTimeIsDroppedWithoutEffects() {
        ExampleHost host = fresh();
        class_3218 world = host.server().method_30002();
        class_2338 pos = new class_2338(2, 64, 2);
        run("tick");
        placeByPlayer(world, pos);
        // Stone replaces the torch before its time, and the next tick stops tracking it without
        // playing the extinguish sound.
        world.method_8652(pos, class_2246.field_10340.method_9564(), 3);
        run("tick");
        assertFalse(TorchDecayManager.isPlayerTrackedTorch(world, pos));
        assertFalse(logged("extinguish"));
    }

    @Test
    void untrackedTorchesGoWhenTheirChunkFirstLoads() {
        ExampleHost host = fresh();
        class_3218 world = host.server().method_30002();
        class_2338 stray = new class_2338(100, 64, 100);
        class_2338 placed = new class_2338(102, 64, 100);
        // This block is set without a tracked placement, while the one two blocks away is placed
        // by the player; both lie in chunk 6, 6 (100 >> 4 = 102 >> 4 = 6).
        world.method_8652(stray, class_2246.field_10099.method_9564(), 3);
        placeByPlayer(world, placed);
        // Teleporting there loads that chunk for the first time, which runs the sanitizer.
        run("tp 101 64 101", "tick");
        assertTrue(world.method_8320(stray).method_26215());
        assertTrue(world.method_8320(placed).method_27852(class_2246.field_10336));
    }

    @Test
    void placementsNestAndExtraEndsAreIgnored() {
        // A non-torch block does not start a placement.
        assertFalse(TorchPlacementTracker.startIfTorch(class_2246.field_10340));
        assertFalse(TorchPlacementTracker.isPlayerTorchPlacementActive());
        // Both starts count, so the first end still leaves a placement active.
        TorchPlacementTracker.startIfTorch(class_2246.field_10099);
        TorchPlacementTracker.startIfTorch(class_2246.field_10336);
        TorchPlacementTracker.endTorchPlacement();
        assertTrue(TorchPlacementTracker.isPlayerTorchPlacementActive());
        TorchPlacementTracker.endTorchPlacement();
        // The extra end is ignored: the next start is active at once instead of cancelling out a
        // negative count.
        TorchPlacementTracker.endTorchPlacement();
        assertFalse(TorchPlacementTracker.isPlayerTorchPlacementActive());
        TorchPlacementTracker.startIfTorch(class_2246.field_10336);
        assertTrue(TorchPlacementTracker.isPlayerTorchPlacementActive());
        TorchPlacementTracker.endTorchPlacement();
    }

    @Test
    void savedDataWithUnequalArraysKeepsOnlyThePairs() throws ReflectiveOperationException {
        // There are two positions but only one expiration, so only the first pair can be loaded.
        class_2487 tag = new class_2487();
        long a = new class_2338(1, 64, 1).method_10063();
        long b = new class_2338(2, 64, 2).method_10063();
        tag.method_10564("positions", new long[] {a, b});
        tag.method_10564("expirations", new long[] {500L});
        // load belongs to a nested class that is not public, so it is reached through reflection.
        Class<?> data = Class.forName("nortatro.thelongnightjar.TorchDecayManager$TorchDecayData");
        Method load = data.getDeclaredMethod("load", class_2487.class);
        load.setAccessible(true);
        // Saving the loaded data into a new tag shows what was kept: one position with its
        // expiration of 500.
        class_2487 saved = ((class_18) load.invoke(null, tag)).method_75(new class_2487());
        assertEquals(1, saved.method_10565("positions").length);
        assertEquals(a, saved.method_10565("positions")[0]);
        assertEquals(500L, saved.method_10565("expirations")[0]);
    }
}
