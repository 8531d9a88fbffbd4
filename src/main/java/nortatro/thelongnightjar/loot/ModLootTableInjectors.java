/*
 * Appends extra pools to six chest loot tables in the minecraft namespace when Fabric's
 * LootTableEvents.MODIFY fires for them. init registers one listener that compares each loading
 * table's id against the stored identifiers in turn and, on the first match, adds one pool built
 * by injectPool. Each pool entry comes from ref, which names a table in the thelongnightjar
 * namespace, and carries a condition from class_219.method_932 with its own float. Tables not in
 * the list are left as they are, and each call to init registers one more listener.
 */
package nortatro.thelongnightjar.loot;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.minecraft.class_219;
import net.minecraft.class_2960;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_79;
import net.minecraft.class_83;

/**
 * Injects mod loot table references into vanilla chests via Fabric Loot API v2.
 */
public final class ModLootTableInjectors {
    /**
     * Keys compared by equals against each MODIFY id; a path that does not match a real table id
     * never matches, so that chest is silently left unmodified.
     */
    private static final class_2960 MINESHAFT = new class_2960("minecraft", "chests/abandoned_mineshaft");
    private static final class_2960 PILLAGER_OUTPOST = new class_2960("minecraft", "chests/pillager_outpost");
    private static final class_2960 ANCIENT_CITY = new class_2960("minecraft", "chests/ancient_city");
    private static final class_2960 STRONGHOLD_LIBRARY = new class_2960("minecraft", "chests/stronghold_library");
    private static final class_2960 END_CITY_TREASURE = new class_2960("minecraft", "chests/end_city_treasure");
    private static final class_2960 VILLAGE_TEMPLE = new class_2960("minecraft", "chests/village/village_temple");

    private ModLootTableInjectors() {
    }

    public static void init() {
        // Only the id is inspected; resourceManager, lootManager and source are ignored, so a
        // table with one of these ids gets the pool wherever it was loaded from.
        LootTableEvents.MODIFY.register((resourceManager, lootManager, id, tableBuilder, source) -> {
            if (MINESHAFT.equals(id)) {
                tableBuilder.pool(
                    injectPool(
                        ref("chests/failed_attempts").method_421(class_219.method_932(0.4F)),
                        ref("chests/ritual_circles").method_421(class_219.method_932(0.3F))
                    )
                );
            } else if (PILLAGER_OUTPOST.equals(id)) {
                tableBuilder.pool(
                    injectPool(
                        ref("chests/contradicting_methods").method_421(class_219.method_932(0.35F)),
                        ref("chests/angel_slayer_testimony").method_421(class_219.method_932(0.25F))
                    )
                );
            } else if (ANCIENT_CITY.equals(id)) {
                // final_warning is also injected into the end city table below, there with 0.4F
                // instead of the 0.3F used here.
                tableBuilder.pool(
                    injectPool(
                        ref("chests/cycle_progression").method_421(class_219.method_932(0.5F)),
                        ref("chests/final_warning").method_421(class_219.method_932(0.3F)),
                        ref("chests/forbidden_knowledge").method_421(class_219.method_932(0.6F)),
                        ref("chests/gods_warning").method_421(class_219.method_932(0.25F))
                    )
                );
            } else if (STRONGHOLD_LIBRARY.equals(id)) {
                // researcher_camp also appears in the village temple table below, there with 0.4F
                // instead of 0.5F.
                tableBuilder.pool(
                    injectPool(
                        ref("chests/researcher_camp").method_421(class_219.method_932(0.5F)),
                        ref("chests/vulnerability_conditions").method_421(class_219.method_932(0.4F)),
                        ref("chests/weapons_guide").method_421(class_219.method_932(0.3F))
                    )
                );
            } else if (END_CITY_TREASURE.equals(id)) {
                // The end city and village temple branches each add a pool holding a single entry.
                tableBuilder.pool(
                    injectPool(
                        ref("chests/final_warning").method_421(class_219.method_932(0.4F))
                    )
                );
            } else if (VILLAGE_TEMPLE.equals(id)) {
                tableBuilder.pool(
                    injectPool(
                        ref("chests/researcher_camp").method_421(class_219.method_932(0.4F))
                    )
                );
            }
        });
    }

    /**
     * Gathers the entries into one new pool in argument order; the roll setting is the same
     * class_44.method_32448(1.0F) for every chest, so only the entries and their floats differ.
     * Every call here passes at least one entry.
     */
    private static class_55 injectPool(class_79.class_80<?>... entries) {
        class_55.class_56 poolBuilder = class_55.method_347()
            .method_352(class_44.method_32448(1.0F));
        for (class_79.class_80<?> entry : entries) {
            poolBuilder.method_351(entry);
        }
        return poolBuilder.method_355();
    }

    /**
     * Turns a path into a thelongnightjar identifier for class_83.method_428, e.g.
     * chests/final_warning refers to thelongnightjar:chests/final_warning; the path is not checked
     * here.
     */
    private static class_79.class_80<?> ref(String path) {
        return class_83.method_428(new class_2960("thelongnightjar", path));
    }
}
