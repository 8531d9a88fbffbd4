// Stand-in for Minecraft's ServerWorld: time (kept in the save; the time of day is the overworld's in
// every world), persistent state, particles, entity and chunk events (plain: only what this mod calls).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;
    private final Set<Long> loadedChunks = new HashSet<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> key, boolean sea) {
        super(key, false);
        this.server = server;
        this.sea = sea;
        this.persistentStateManager = new class_26(key.toString());
        persistentStateManager.method_17924(saved -> {
            time = saved.method_10537("time");
            timeOfDay = saved.method_10537("timeOfDay");
            return new Clock();
        }, Clock::new, "time");
    }

    /** Writes the world's time into the save, as Minecraft saves it with the world. */
    private final class Clock extends class_18 {
        @Override
        public class_2487 method_75(class_2487 nbt) {
            nbt.method_10544("time", time);
            nbt.method_10544("timeOfDay", timeOfDay);
            return nbt;
        }
    }

    @Override
    public long method_8532() {
        return method_27983().equals(field_25179) ? timeOfDay : server.method_30002().method_8532();
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public class_1928 method_8450() {
        return server.method_3767();
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public int method_14199(class_2394 particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        example.Log.add("particle", String.format(Locale.ROOT, "%s x%d at %.2f %.2f %.2f", particle, count, x, y, z));
        return count;
    }

    @Override
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : getEntities()) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    @Override
    void removeEntity(class_1297 entity) {
        super.removeEntity(entity);
        ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
    }

    /** Removes every entity, as at server stop (not saved: a new server starts with none). */
    public void unloadEntities() {
        for (class_1297 entity : getEntities()) {
            removeEntity(entity);
        }
    }

    /** One tick: time, entities, the block at each player's feet, chunks first entered by a player. */
    public void tick() {
        time++;
        if (method_8450().method_8355(class_1928.field_19396)) {
            timeOfDay++;
        }
        tickEntities();
        for (class_3222 player : method_18456()) {
            class_2338 pos = player.method_24515();
            class_2680 state = method_8320(pos);
            state.method_26204().method_9548(state, this, pos, player);
            class_1923 chunk = player.method_31476();
            if (player.method_37908() == this && loadedChunks.add(chunk.method_8324())) {
                ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, new class_2818(this, chunk));
            }
        }
    }
}
