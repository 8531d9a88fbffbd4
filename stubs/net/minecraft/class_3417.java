// Stand-in for Minecraft's SoundEvents (plain: only the sounds this mod names).
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14541 = of("block.wooden_door.close");
    public static final class_6880.class_6883<class_3414> field_14564 = new class_6880.class_6883<>(of("ambient.cave"));
    public static final class_3414 field_14664 = of("block.wooden_door.open");
    public static final class_3414 field_14823 = of("block.chest.close");
    public static final class_3414 field_14840 = of("entity.player.hurt");
    public static final class_3414 field_14982 = of("block.chest.open");
    public static final class_3414 field_19198 = of("block.fire.extinguish");
    static final class_3414 STEP_STONE = of("block.stone.step");
    static final class_3414 STEP_GRASS = of("block.grass.step");
    static final class_3414 STEP_WOOD = of("block.wood.step");

    private class_3417() {
    }

    /**
     * Unregistered events; Minecraft registers each sound in the sound-event registry.
     */
    private static class_3414 of(String path) {
        return class_3414.method_47908(new class_2960("minecraft", path));
    }
}
