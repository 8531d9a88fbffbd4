// Stand-in for Minecraft's World: blocks in a map over a flat terrain (stone below Y 63, grass_block at
// Y 63; in a sea, stone below Y 50 and water from 50 to 63), block entities, block light, raycasts,
// entities, time, sounds to the log (plain: only what this mod calls).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "overworld"));
    private static final int BOTTOM_Y = -64;
    private static final int TOP_Y = 320;
    private static final int SEA_LEVEL = 63;
    private static final int SEA_FLOOR = 50;

    public final class_5819 field_9229 = class_5819.method_43047();
    public final boolean field_9236;
    private final class_5321<class_1937> key;
    private final Map<Long, class_2680> blocks = new HashMap<>();
    private final Map<Long, class_2586> blockEntities = new HashMap<>();
    private final Map<Long, Integer> columnTops = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    /** Whether the terrain is a sea: water from SEA_FLOOR up to SEA_LEVEL. */
    protected boolean sea;
    protected long time;
    protected long timeOfDay;

    protected class_1937(class_5321<class_1937> key, boolean isClient) {
        this.key = key;
        this.field_9236 = isClient;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public boolean method_8608() {
        return field_9236;
    }

    public abstract net.minecraft.server.MinecraftServer method_8503();

    public abstract class_1928 method_8450();

    public class_5819 method_8409() {
        return field_9229;
    }

    public long method_8510() {
        return time;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public boolean method_23886() {
        long t = Math.floorMod(method_8532(), 24000L);
        return t >= 13000L && t < 23000L;
    }

    public int method_31607() {
        return BOTTOM_Y;
    }

    public int method_31600() {
        return TOP_Y;
    }

    public int method_8615() {
        return SEA_LEVEL;
    }

    public class_2338 method_43126() {
        // A fixed spot, not the world's stored spawn point as in Minecraft.
        return new class_2338(0, 64, 0);
    }

    public boolean method_8477(class_2338 pos) {
        return pos.method_10264() >= BOTTOM_Y && pos.method_10264() < TOP_Y;
    }

    public boolean method_8393(int chunkX, int chunkZ) {
        // Every chunk counts as loaded here, where Minecraft answers from the chunks it actually
        // holds.
        return true;
    }

    private static long column(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos.method_10063());
        if (state != null) {
            return state;
        }
        int y = pos.method_10264();
        if (y < BOTTOM_Y || y >= TOP_Y || y > SEA_LEVEL) {
            return class_2246.field_10124.method_9564();
        }
        if (sea) {
            return (y < SEA_FLOOR ? class_2246.field_10340 : class_2246.field_10382).method_9564();
        }
        return (y == SEA_LEVEL ? class_2246.field_10219 : class_2246.field_10340).method_9564();
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos.method_10063());
    }

    public boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        return method_30092(pos, state, flags, 512);
    }

    public boolean method_30092(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth) {
        if (!method_8477(pos)) {
            return false;
        }
        // Flags and update depth are ignored, so no neighbour updates, block callbacks or client
        // sync happen, unlike Minecraft.
        setBlockDirect(pos, state);
        return true;
    }

    /** Stores a state with its block entity, with no hooks (what a chunk write does). */
    void setBlockDirect(class_2338 pos, class_2680 state) {
        long key = pos.method_10063();
        blocks.put(key, state);
        columnTops.merge(column(pos.method_10263(), pos.method_10260()), pos.method_10264(), Math::max);
        class_2248 block = state.method_26204();
        class_2586 existing = blockEntities.get(key);
        if (block == class_2246.field_10034 || block == class_2246.field_10380) {
            if (!(existing instanceof class_2595)) {
                blockEntities.put(key, new class_2595(pos.method_10062()));
            }
        } else if (block instanceof class_2508) {
            if (!(existing instanceof class_2625)) {
                blockEntities.put(key, new class_2625(pos.method_10062()));
            }
        } else {
            blockEntities.remove(key);
        }
    }

    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breakingEntity) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) {
            return false;
        }
        example.Log.add("world event", state.method_26204() + " broken at " + pos);
        // The drop flag and breaking entity are ignored, so nothing is dropped, unlike Minecraft,
        // which spawns the block's drops when asked.
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    public int method_8314(class_1944 type, class_2338 pos) {
        // The light type is ignored and light spreads only one block from the six neighbours,
        // losing 1, where Minecraft propagates block light up to 15 blocks and tracks sky light
        // separately.
        int light = method_8320(pos).luminance();
        for (class_2350 direction : class_2350.values()) {
            light = Math.max(light, method_8320(pos.method_10093(direction)).luminance() - 1);
        }
        return light;
    }

    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        int y = Math.max(SEA_LEVEL, columnTops.getOrDefault(column(x, z), SEA_LEVEL));
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (; y >= BOTTOM_Y; y--) {
            class_2680 state = method_8320(pos.method_10103(x, y, z));
            if (!state.method_26215() && !(heightmap == class_2902.class_2903.field_13200 && state.method_27852(class_2246.field_10382))) {
                return y + 1;
            }
        }
        return BOTTOM_Y;
    }

    public class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(heightmap, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }

    /** Steps block by block along the segment and stops at the first full-cube block. */
    public class_3965 method_17742(class_3959 context) {
        class_243 start = context.start;
        class_243 delta = context.end.method_1020(start);
        int[] block = {(int) Math.floor(start.field_1352), (int) Math.floor(start.field_1351), (int) Math.floor(start.field_1350)};
        double[] origin = {start.field_1352, start.field_1351, start.field_1350};
        double[] dir = {delta.field_1352, delta.field_1351, delta.field_1350};
        double[] next = new double[3];
        double[] step = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            step[axis] = dir[axis] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dir[axis]);
            double edge = dir[axis] > 0 ? block[axis] + 1 - origin[axis] : origin[axis] - block[axis];
            next[axis] = dir[axis] == 0 ? Double.POSITIVE_INFINITY : edge * step[axis];
        }
        double t = 0;
        while (t <= 1.0) {
            class_2338 pos = new class_2338(block[0], block[1], block[2]);
            // The context's shape and fluid options are ignored and only full-cube blocks stop the
            // ray, whereas Minecraft tests each block's collision or outline shape and may hit
            // fluids.
            if (method_8320(pos).method_26234(this, pos)) {
                return new class_3965(start.method_1019(delta.method_1021(t)), pos, false);
            }
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[axis];
            next[axis] += step[axis];
            block[axis] += dir[axis] > 0 ? 1 : -1;
        }
        return new class_3965(context.end, class_2338.method_49638(context.end), true);
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        example.Log.add("sound", String.format(Locale.ROOT, "%s at %.1f %.1f %.1f (%s, volume %.2f, pitch %.2f)",
            sound, x, y, z, category.label, volume, pitch));
    }

    public void method_20290(int eventId, class_2338 pos, int data) {
        example.Log.add("world event", eventId + " at " + pos);
    }

    public List<class_1297> getEntities() {
        return new ArrayList<>(entities);
    }

    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        // Adds without checking for an entity already present, so the same entity can be listed
        // twice, where Minecraft refuses a duplicate UUID and returns false.
        entities.add(entity);
        return true;
    }

    void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : getEntities()) {
            if (entity != except && !entity.method_31481() && entity.method_5829().intersects(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        return method_8333(except, box, entity -> true);
    }

    public <T extends class_1297> List<T> method_18467(Class<T> entityClass, class_238 box) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : method_8333(null, box, entityClass::isInstance)) {
            found.add(entityClass.cast(entity));
        }
        return found;
    }

    public List<? extends class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 entity : getEntities()) {
            if (entity instanceof class_1657 player) {
                players.add(player);
            }
        }
        return players;
    }

    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        class_1657 closest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (class_1657 player : method_18456()) {
            double d = player.method_5858(entity);
            if (player.method_5805() && d < best) {
                best = d;
                closest = player;
            }
        }
        return closest;
    }

    /** Ticks every entity that is still in the world. */
    protected void tickEntities() {
        for (class_1297 entity : getEntities()) {
            if (!entity.method_31481() && entity.method_37908() == this) {
                entity.method_5773();
            }
        }
    }
}
