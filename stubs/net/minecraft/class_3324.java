// Stand-in for Minecraft's PlayerManager (plain: only what this mod calls).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** Adds a player to the list and to its world. */
    public void addPlayer(class_3222 player) {
        players.add(player);
        player.method_51469().method_8649(player);
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public int method_14574() {
        return players.size();
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Fixed here; Minecraft gives the configured maximum.
     */
    public int method_14568() {
        return 10;
    }

    public void method_43514(class_2561 message, boolean overlay) {
        if (overlay) {
            players.forEach(player -> player.method_7353(message, true));
        } else {
            // Logged only; Minecraft sends it to each player.
            example.Log.add("chat", message.getString());
        }
    }
}
