/*
 * Builds two sound events from identifiers in the thelongnightjar namespace via
 * class_3414.method_47908. init registers each in class_7923.field_41172 under its identifier. The
 * constants exist from class load, but registration happens only when init runs.
 */
package nortatro.thelongnightjar;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class ModSoundEvents {
    public static final class_2960 HEARTBEAT_ID = new class_2960("thelongnightjar", "heartbeat");
    public static final class_3414 HEARTBEAT = class_3414.method_47908(HEARTBEAT_ID);
    public static final class_2960 HEARTACHES_ID = new class_2960("thelongnightjar", "heartaches");
    public static final class_3414 HEARTACHES = class_3414.method_47908(HEARTACHES_ID);

    private ModSoundEvents() {
    }

    public static void init() {
        class_2378.method_10230(class_7923.field_41172, HEARTBEAT_ID, HEARTBEAT);
        class_2378.method_10230(class_7923.field_41172, HEARTACHES_ID, HEARTACHES);
    }
}
