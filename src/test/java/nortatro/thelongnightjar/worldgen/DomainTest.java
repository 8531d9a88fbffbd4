/*
 * Teleports the player into each angel domain and runs a few ticks so the domain dresses nearby
 * chunks, then scans blocks to see what was placed. find checks one height, by default 64, across
 * a square of columns and returns matches in x-then-z order. Tests that raise a spawn rate in
 * ModConfig restore it in a finally block, since the config object is shared by later tests.
 */
package nortatro.thelongnightjar.worldgen;

import static nortatro.thelongnightjar.Hosted.fresh;
import static nortatro.thelongnightjar.Hosted.logged;
import static nortatro.thelongnightjar.Hosted.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import example.ExampleHost;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import nortatro.thelongnightjar.block.ModBlocks;
import nortatro.thelongnightjar.config.ModConfig;

import org.junit.jupiter.api.Test;

/** Jobs 19 and 20: what grows in the four domains, and the portal home. */
class DomainTest {
    /** Positions at Y 64 within 280 blocks of the origin that hold the block. */
    private static List<class_2338> find(class_3218 world, class_2248 block) {
        return find(world, block, 64);
    }

    private static List<class_2338> find(class_3218 world, class_2248 block, int y) {
        List<class_2338> found = new ArrayList<>();
        // Both bounds are inclusive: 561 positions per axis, so 314,721 block checks per call.
        for (int x = -280; x <= 280; x++) {
            for (int z = -280; z <= 280; z++) {
                class_2338 pos = new class_2338(x, y, z);
                if (world.method_8320(pos).method_27852(block)) {
                    found.add(pos);
                }
            }
        }
        return found;
    }

    private static class_3218 enter(ExampleHost host, String domain) {
        // The world is read after the teleport, so it is the domain's world, with the player at
        // 0.5 64 0.5.
        run("tp 0.5 64 0.5 thelongnightjar:" + domain);
        return host.player().method_51469();
    }

    @Test
    void tzalmavetsDomainGetsNamedGraves() {
        ExampleHost host = fresh();
        class_3218 world = enter(host, "tzalmavet_domain");
        // Twenty-one ticks must be enough for at least one sign to be placed.
        run("tick 21");
        List<class_2338> signs = find(world, class_2246.field_10121);
        assertTrue(!signs.isEmpty());
        class_2338 sign = signs.get(0);
        // The block at method_10074 from the sign must be field_10253, and each side's text must
        // hold one word on its first line with the other three lines empty.
        assertTrue(world.method_8320(sign.method_10074()).method_27852(class_2246.field_10253));
        assertTrue(world.method_8321(sign).toString().matches("sign, front \\[\\w+, , , ], back \\[\\w+, , , ]"), world.method_8321(sign).toString());
    }

    @Test
    void eachWorldKeepsItsOwnRecordOfGravedChunksAcrossARestart() {
        ExampleHost host = fresh();
        ModConfig config = ModConfig.get();
        config.tzalmavetSpawnRate = 100F;
        try {
            enter(host, "tzalmavet_domain");
            // 28 runs of 64 checks sweep all 1681 chunks around the player.
            run("tick 588");
            // After the restart no sign appears, because those chunks are already recorded; a
            // fresh() host, a different world, places graves again.
            host.restart(true);
            class_3218 world = enter(host, "tzalmavet_domain");
            run("tick 21");
            assertTrue(find(world, class_2246.field_10121).isEmpty());
            world = enter(fresh(), "tzalmavet_domain");
            run("tick 21");
            assertTrue(!find(world, class_2246.field_10121).isEmpty());
        } finally {
            // Puts back 0.5 whether or not the assertions passed.
            config.tzalmavetSpawnRate = 0.5F;
        }
    }

    @Test
    void samaelAndAzraelDomainsAreDressedAtTheConfiguredRates() {
        ExampleHost host = fresh();
        ModConfig config = ModConfig.get();
        config.samaelSpawnRate = 5.0F;
        config.azraelSpawnRate = 2000.0F;
        try {
            class_3218 samael = enter(host, "samael_domain");
            run("tick 20");
            // At rate 5, more than 20 field_16999 blocks must lie at y 64 after 20 ticks.
            assertTrue(find(samael, class_2246.field_16999).size() > 20);

            class_3218 azrael = enter(host, "azrael_domain");
            run("tick 20");
            // At rate 2000 a TZAL_PORTAL must exist at y 64, and the block at method_10084 from it
            // must be the Azrael lore chest.
            class_2338 portal = find(azrael, ModBlocks.TZAL_PORTAL).get(0);
            assertEquals("chest, loot table thelongnightjar:chests/azrael_lore", azrael.method_8321(portal.method_10084()).toString());
        } finally {
            config.samaelSpawnRate = 0.5F;
            config.azraelSpawnRate = 0.5F;
        }
    }

    @Test
    void rahabsSeaGetsOasesUpToItsCapAndPortalsWithLoreChests() {
        ExampleHost host = fresh();
        ModConfig config = ModConfig.get();
        config.rahabSpawnRate = 5.0F;
        try {
            class_3218 rahab = enter(host, "rahab_domain");
            run("tick 20");
            List<class_2338> floors = find(rahab, class_2246.field_10102, 50);
            // Exactly 50 field_10102 blocks at y 50, air from y 51 to 63 above the first one, and
            // none at 64.
            assertEquals(50, floors.size());
            class_2338 floor = floors.get(0);
            for (int y = 51; y <= 63; y++) {
                assertTrue(rahab.method_22347(new class_2338(floor.method_10263(), y, floor.method_10260())));
            }
            assertTrue(find(rahab, class_2246.field_10102, 64).isEmpty());

            // The rate is raised without leaving the domain; 20 more ticks must give a portal at y
            // 51 with Rahab's lore chest at method_10095.
            config.rahabSpawnRate = 10_000.0F;
            run("tick 20");
            class_2338 portal = find(rahab, ModBlocks.TZAL_PORTAL, 51).get(0);
            assertEquals("chest, loot table thelongnightjar:chests/rahab_lore", rahab.method_8321(portal.method_10095()).toString());
        } finally {
            config.rahabSpawnRate = 0.5F;
        }
    }

    @Test
    void theTzalPortalSendsThePlayerHighAboveTheOverworldSpawn() {
        ExampleHost host = fresh();
        enter(host, "tzalmavet_domain");
        // One tick after the portal is placed at the player's landing spot, the player is in the
        // overworld at y 250.1, with resistance and a teleport event logged.
        run("setblock 0 64 0 thelongnightjar:tzal_portal", "tick");
        assertEquals("minecraft:overworld", host.player().method_51469().method_27983().toString());
        assertEquals(250.1, host.player().method_23318(), 1.0E-9);
        assertTrue(logged("[effect] Player gets minecraft:resistance for 600 ticks, amplifier 4"));
        assertTrue(logged("[world event] minecraft:teleport by Player"));
    }
}
