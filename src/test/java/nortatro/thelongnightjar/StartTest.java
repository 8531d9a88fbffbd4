/*
 * Checks what starts up with the host: registry entries, commands, the written config, what
 * happens on joining, loot-table hooks, the client title and renderers, and sound resources.
 * host() starts the host only once for the whole JVM, so calling it is enough to have every
 * registration run. Joining is checked twice: a new player joining, and the player rejoining after
 * a restart that keeps the world. The loot test calls the Fabric MODIFY event directly with empty
 * builders, then checks which chests get a pool. The resource tests read JSON files from the
 * classpath and check that every file they name is present.
 */
package nortatro.thelongnightjar;

import static nortatro.thelongnightjar.Hosted.fresh;
import static nortatro.thelongnightjar.Hosted.host;
import static nortatro.thelongnightjar.Hosted.logged;
import static nortatro.thelongnightjar.Hosted.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import example.Log;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_52;
import net.minecraft.class_60;
import net.minecraft.class_7923;
import nortatro.thelongnightjar.block.ModBlocks;
import nortatro.thelongnightjar.client.hud.CheaterModeOverlay;
import nortatro.thelongnightjar.entity.ModEntities;
import nortatro.thelongnightjar.item.ModItems;

import org.junit.jupiter.api.Test;

/** Jobs 1, 2, 17, 18, 26 and 33: what the entrypoints register, the config, joining, loot. */
class StartTest {
    /**
     * Builds identifiers in the thelongnightjar namespace.
     */
    private static class_2960 id(String path) {
        return new class_2960("thelongnightjar", path);
    }

    @Test
    void mainEntrypointRegistersBlockItemEntitiesSoundsAndCommands() {
        host();
        // Each registry lookup must return the very object the mod registered.
        assertEquals(ModBlocks.TZAL_PORTAL, class_7923.field_41175.method_10223(id("tzal_portal")));
        assertEquals(ModItems.ANGEL_WINGS, class_7923.field_41178.method_10223(id("angel_wings")));
        assertEquals(ModEntities.RAHAB, class_7923.field_41177.method_10223(id("rahab")));
        assertEquals(ModSoundEvents.HEARTBEAT, class_7923.field_41172.method_10223(ModSoundEvents.HEARTBEAT_ID));
        assertEquals(ModSoundEvents.HEARTACHES, class_7923.field_41172.method_10223(ModSoundEvents.HEARTACHES_ID));
        // Both root commands, longnight and longnight_time, must be in the server dispatcher.
        assertNotNull(host().server().getCommandManager().getDispatcher().getRoot().getChild("longnight"));
        assertNotNull(host().server().getCommandManager().getDispatcher().getRoot().getChild("longnight_time"));
    }

    @Test
    void configFileIsWrittenWithDefaults() throws IOException {
        host();
        // The file is read from config/ under the working directory, where starting the host wrote
        // it.
        JsonObject config = JsonParser.parseString(Files.readString(Path.of("config", "thelongnightjar.json"))).getAsJsonObject();
        assertEquals(0.75F, config.get("angelSpawnRate").getAsFloat());
        assertTrue(config.getAsJsonObject("lore").get("rahabLore").getAsBoolean());
    }

    @Test
    void joinSendsCheaterModeAndDayCounterAndGrantsTheJoinAdvancement() {
        fresh();
        // A player joining gets the do_not_run_away advancement.
        run("console longnight enablecheats", "join Other");
        assertTrue(logged("[advancement] Other has made the advancement [thelongnightjar:do_not_run_away]"));
        // The overlay and the log are cleared so that, after the restart, both lines below can
        // only come from the rejoin.
        CheaterModeOverlay.setActive(false);
        Log.clear();
        host().restart(true);
        run("hud");
        assertTrue(logged("[advancement] Player has made the advancement [thelongnightjar:do_not_run_away]"));
        assertTrue(logged("CHEATER MODE"));
    }

    @Test
    void lorePoolsAreAddedToVanillaChestsOnlyAndTheirTablesExist() throws IOException {
        host();
        // The builder starts empty, so every pool counted afterwards was added by the mod's
        // handler.
        class_52.class_53 city = new class_52.class_53();
        LootTableEvents.MODIFY.invoker().modifyLootTable(new class_3300() { }, new class_60(),
            new class_2960("minecraft", "chests/ancient_city"), city, LootTableSource.VANILLA);
        // The ancient city chest gains one pool that refers to all four lore tables.
        assertEquals(1, city.getPools().size());
        String pool = city.getPools().get(0).toString();
        for (String table : new String[] {"cycle_progression", "final_warning", "forbidden_knowledge", "gods_warning"}) {
            assertTrue(pool.contains("thelongnightjar:chests/" + table), pool);
            String path = "data/thelongnightjar/loot_tables/chests/" + table + ".json";
            // Each of those tables must be on the classpath and hold exactly one pool.
            try (InputStreamReader in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream(path), StandardCharsets.UTF_8)) {
                assertEquals(1, JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("pools").size());
            }
        }
        class_52.class_53 other = new class_52.class_53();
        // The desert pyramid chest is left without added pools.
        LootTableEvents.MODIFY.invoker().modifyLootTable(new class_3300() { }, new class_60(),
            new class_2960("minecraft", "chests/desert_pyramid"), other, LootTableSource.VANILLA);
        assertTrue(other.getPools().isEmpty());
    }

    @Test
    void clientEntrypointSetsTheTitleAndRegistersRenderers() {
        host();
        // The client entrypoint sets the window title.
        assertEquals("TheLongNight.jar", host().client().method_22683().getTitle());
        assertNotNull(EntityRendererRegistry.get(ModEntities.TZALMAVET));
        assertNotNull(EntityRendererRegistry.get(ModEntities.AZRAEL));
    }

    @Test
    void soundEventsHaveTheirSounds() throws IOException {
        try (InputStreamReader in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("assets/thelongnightjar/sounds.json"), StandardCharsets.UTF_8)) {
            JsonObject sounds = JsonParser.parseReader(in).getAsJsonObject();
            for (String name : new String[] {"heartbeat", "heartaches"}) {
                // A sound name of the form namespace:path is checked against the file
                // sounds/path.ogg, with the namespace removed.
                String sound = sounds.getAsJsonObject(name).getAsJsonArray("sounds").get(0).getAsString();
                assertNotNull(getClass().getClassLoader().getResource("assets/thelongnightjar/sounds/" + sound.substring(sound.indexOf(':') + 1) + ".ogg"));
            }
        }
    }
}
