package nortatro.thelongnightjar.block;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class ModBlocks {
    /** Portal block without collision that emits light level 15. */
    public static final class_2248 TZAL_PORTAL = register(
        "tzal_portal",
        new TzalPortalBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16022)
            .method_9634()
            .method_9629(-1.0F, 3.6E6F)
            .method_9631(state -> 15))
    );

    private ModBlocks() {
    }

    /**
     * Calling this loads the class, which runs the TZAL_PORTAL initializer and registers the
     * block. It must run before anything reads the field.
     */
    public static void init() {
        // Intentionally empty: touching this class is enough to force registration.
    }

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960("thelongnightjar", path), block);
    }
}
