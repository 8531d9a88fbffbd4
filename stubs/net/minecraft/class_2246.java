// Stand-in for Minecraft's Blocks: each block this mod (and the example host) names, under its vanilla id.
package net.minecraft;

import java.util.function.Function;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", settings().air());
    public static final class_2248 field_10340 = register("stone", settings());
    public static final class_2248 field_10219 = register("grass_block", settings().sounds(class_2498.GRASS));
    public static final class_2248 field_10253 = register("coarse_dirt", settings().sounds(class_2498.GRASS));
    public static final class_2248 field_9987 = register("bedrock", settings().method_9629(-1.0F, 3600000.0F));
    public static final class_2248 field_10092 = register("magma_block", settings().light(3));
    public static final class_2248 field_10102 = register("sand", settings());
    /**
     * Water is a plain block here, not Minecraft's fluid block.
     */
    public static final class_2248 field_10382 = register("water", partial());
    public static final class_2248 field_10171 = register("glowstone", settings().light(15));
    public static final class_2248 field_10174 = register("sea_lantern", settings().light(15));
    public static final class_2248 field_10009 = register("jack_o_lantern", settings().light(15));
    /**
     * Never gives light here; Minecraft's lamp gives 15 when lit.
     */
    public static final class_2248 field_10524 = register("redstone_lamp", settings());
    public static final class_2248 field_10181 = register("furnace", settings());
    public static final class_2248 field_16333 = register("blast_furnace", settings());
    public static final class_2248 field_16334 = register("smoker", settings());
    public static final class_2248 field_16328 = register("barrel", settings().sounds(class_2498.WOOD));
    /**
     * Chests are plain blocks here, not Minecraft's chest block classes.
     */
    public static final class_2248 field_10034 = register("chest", partial().sounds(class_2498.WOOD));
    public static final class_2248 field_10380 = register("trapped_chest", partial().sounds(class_2498.WOOD));
    public static final class_2248 field_10443 = register("ender_chest", partial().light(7));
    public static final class_2248 field_16541 = register("lantern", partial().light(15));
    public static final class_2248 field_22110 = register("soul_lantern", partial().light(10));
    /**
     * Gives 15 whatever its state; Minecraft's campfire gives light only when lit.
     */
    public static final class_2248 field_17350 = register("campfire", partial().light(15));
    public static final class_2248 field_23860 = register("soul_campfire", partial().light(10));
    public static final class_2248 field_10336 = register("torch", partial().light(14), class_2527::new);
    /**
     * Uses the floor torch class, while Minecraft gives wall torches their own class.
     */
    public static final class_2248 field_10099 = register("wall_torch", partial().light(14), class_2527::new);
    public static final class_2248 field_22092 = register("soul_torch", partial().light(10), class_2527::new);
    public static final class_2248 field_22093 = register("soul_wall_torch", partial().light(10), class_2527::new);
    public static final class_2248 field_10149 = register("oak_door", partial().sounds(class_2498.WOOD), class_2323::new);
    public static final class_2248 field_10121 = register("oak_sign", partial().sounds(class_2498.WOOD), class_2508::new);
    public static final class_2248 field_10120 = register("red_bed", partial().sounds(class_2498.WOOD), class_2244::new);
    public static final class_2248 field_10360 = register("dirt_path", partial().sounds(class_2498.GRASS));
    /**
     * Plants here are plain plant blocks; Minecraft gives flowers and this bush their own
     * subclasses.
     */
    public static final class_2248 field_16999 = plant("sweet_berry_bush");
    public static final class_2248 field_10182 = plant("dandelion");
    public static final class_2248 field_10449 = plant("poppy");
    public static final class_2248 field_10086 = plant("blue_orchid");
    public static final class_2248 field_10226 = plant("allium");
    public static final class_2248 field_10048 = plant("azure_bluet");
    public static final class_2248 field_10270 = plant("red_tulip");
    public static final class_2248 field_10156 = plant("orange_tulip");
    public static final class_2248 field_10315 = plant("white_tulip");
    public static final class_2248 field_10554 = plant("pink_tulip");
    public static final class_2248 field_9995 = plant("oxeye_daisy");
    public static final class_2248 field_10548 = plant("cornflower");
    public static final class_2248 field_10573 = plant("lily_of_the_valley");

    private class_2246() {
    }

    private static class_4970.class_2251 settings() {
        return class_4970.class_2251.method_9637();
    }

    /** A block that is not a full cube. */
    private static class_4970.class_2251 partial() {
        return settings().method_9634();
    }

    private static class_2248 plant(String path) {
        return register(path, partial().sounds(class_2498.GRASS).method_9629(0.0F, 0.0F), class_2261::new);
    }

    private static class_2248 register(String path, class_4970.class_2251 settings) {
        return register(path, settings, class_2248::new);
    }

    private static class_2248 register(String path, class_4970.class_2251 settings, Function<class_4970.class_2251, class_2248> factory) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", path), factory.apply(settings));
    }
}
