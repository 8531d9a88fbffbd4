// Stand-in for Minecraft's ClientWorld: a client's view of a server world (plain: only what this mod calls).
package net.minecraft;

import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
    private final class_3218 serverWorld;

    public class_638(class_3218 serverWorld) {
        super(serverWorld.method_27983(), true);
        this.serverWorld = serverWorld;
    }

    /** The server world this client world shows. */
    public class_3218 getServerWorld() {
        return serverWorld;
    }

    /**
     * Minecraft's client world holds its own network-synced copy; here blocks, entities, heights,
     * time and rules read straight from the server world.
     */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        return serverWorld.method_8320(pos);
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return serverWorld.method_8321(pos);
    }

    @Override
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        return serverWorld.method_8624(heightmap, x, z);
    }

    @Override
    public long method_8532() {
        return serverWorld.method_8532();
    }

    @Override
    public long method_8510() {
        return serverWorld.method_8510();
    }

    @Override
    public List<class_1297> getEntities() {
        return serverWorld.getEntities();
    }

    @Override
    public class_1928 method_8450() {
        return serverWorld.method_8450();
    }

    @Override
    public MinecraftServer method_8503() {
        return null;
    }
}
