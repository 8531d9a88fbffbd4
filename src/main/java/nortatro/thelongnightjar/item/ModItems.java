/*
 * Builds the mod's items and registers them once, when the class is first loaded: ANGEL_WINGS is
 * created in its static initializer and passed to register, which files it in
 * class_7923.field_41178 under the thelongnightjar namespace.
 */
package nortatro.thelongnightjar.item;

import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Registry for mod items.
 */
public final class ModItems {
    public static final class_1738 ANGEL_WINGS = register(
        "angel_wings",
        new AngelWingsItem(
            class_1740.field_21977,
            class_1738.class_8051.field_41935,
            new class_1792.class_1793().method_7889(1)
        )
    );

    private ModItems() {
    }

    public static void init() {
        // Touch static initializer to ensure items register.
    }

    /**
     * The id joins the fixed namespace with the given path, so angel_wings becomes
     * thelongnightjar:angel_wings; the result of method_10230 is returned typed as T.
     */
    private static <T extends class_1792> T register(String path, T item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("thelongnightjar", path), item);
    }
}
