// Working replacement for Fabric API's ServerPlayNetworking: a packet to the connected player reaches the
// client's receiver; a packet from the client reaches the server's receiver with that player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();
    /** The player whose client is connected (the host's player), or null. */
    private static class_3222 connected;

    private ServerPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        if (player != null && player == connected) {
            ClientPlayNetworking.receive(channel, buf);
        }
    }

    /** Connects the client to this player (null disconnects). */
    public static void connect(class_3222 player) {
        connected = player;
    }

    /** A packet the client sent: handed to the server's receiver for the channel, if any. */
    public static void receive(class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler != null && connected != null) {
            handler.receive(connected.field_13995, connected, connected.field_13987, buf, ClientPlayNetworking::send);
        }
    }

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
