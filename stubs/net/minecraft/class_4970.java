// Stand-in for Minecraft's AbstractBlock with its Settings and AbstractBlockState (plain: only what this mod calls).
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
    }

    public static class class_2251 {
        ToIntFunction<class_2680> luminance = state -> 0;
        float hardness = 1.0F;
        boolean fullCube = true;
        boolean air;
        class_2498 soundGroup = class_2498.STONE;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        /**
         * The colour is ignored here; Minecraft's settings store it as the block's map colour.
         */
        public class_2251 method_31710(class_3620 color) {
            return this;
        }

        public class_2251 method_9634() {
            fullCube = false;
            return this;
        }

        /**
         * Resistance is dropped here, unlike Minecraft, which stores it as blast resistance.
         */
        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }

        class_2251 light(int level) {
            return method_9631(state -> level);
        }

        class_2251 sounds(class_2498 group) {
            soundGroup = group;
            return this;
        }

        class_2251 air() {
            air = true;
            fullCube = false;
            soundGroup = class_2498.field_44608;
            return this;
        }
    }

    public abstract static class class_4971 {
        protected final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public class_2248 method_26204() {
            return block;
        }

        public boolean method_27852(class_2248 block) {
            return this.block == block;
        }

        public boolean method_26215() {
            return block.settings.air;
        }

        /**
         * Minecraft derives this from the block's shape; this stub reads one settings flag and
         * ignores its arguments.
         */
        public boolean method_26234(class_1937 world, class_2338 pos) {
            return block.settings.fullCube;
        }

        public boolean method_26206(class_1937 world, class_2338 pos, class_2350 direction) {
            return block.settings.fullCube;
        }

        public float method_26214(class_1937 world, class_2338 pos) {
            return block.settings.hardness;
        }

        public class_2498 method_26231() {
            return block.settings.soundGroup;
        }

        int luminance() {
            return block.settings.luminance.applyAsInt((class_2680) this);
        }
    }
}
