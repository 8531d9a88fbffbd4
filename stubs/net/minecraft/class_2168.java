// Stand-in for Minecraft's ServerCommandSource (plain: only what this mod calls).
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;

    public class_2168(MinecraftServer server, class_1297 entity, int level) {
        this.server = server;
        this.entity = entity;
        this.level = level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /**
     * Only logs the text and ignores broadcastToOps, unlike Minecraft, which sends it to the
     * source and may tell operators.
     */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        example.Log.add("feedback", feedbackSupplier.get().getString());
    }

    public void method_9213(class_2561 message) {
        example.Log.add("error", message.getString());
    }
}
