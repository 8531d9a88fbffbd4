// Stand-in for the host program (Minecraft with Fabric Loader): starts a one-player world, calls the mod's
// entrypoints named in fabric.mod.json, and drives it from console lines (see README). Tests use it through code.
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2183;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2556;
import net.minecraft.class_26;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3300;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_60;
import net.minecraft.class_7157;
import net.minecraft.class_7471;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class ExampleHost {
    private static ExampleHost instance;
    private final class_310 client = new class_310();
    private MinecraftServer server;
    private class_3222 player;

    private ExampleHost() {
    }

    /** Starts the host once per JVM (the mod registers static listeners once) and returns it. */
    public static synchronized ExampleHost start() {
        if (instance == null) {
            instance = new ExampleHost();
            instance.boot();
        }
        return instance;
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!host.client.isStopScheduled() && (line = in.readLine()) != null) {
            if (!line.isBlank()) {
                host.run(line.trim());
            }
        }
        host.server.stop();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(host.server);
    }

    private void boot() {
        JsonObject entrypoints = readModJson().getAsJsonObject("entrypoints");
        createServer();
        ModInitializer main = instantiate(entrypoints, "main");
        ClientModInitializer clientMain = instantiate(entrypoints, "client");
        main.onInitialize();
        clientMain.onInitializeClient();
        startServer();
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        join(player, true);
    }

    private static JsonObject readModJson() {
        try (InputStream in = ExampleHost.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("No readable fabric.mod.json on the classpath", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T instantiate(JsonObject entrypoints, String name) {
        try {
            // Only the first class named under the key is created, and only through its
            // no-argument constructor; Fabric Loader runs every listed entrypoint and also accepts
            // method and field references.
            String className = entrypoints.getAsJsonArray(name).get(0).getAsString();
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the " + name + " entrypoint", e);
        }
    }

    private void createServer() {
        server = new MinecraftServer();
        player = newPlayer("Player");
    }

    private class_3222 newPlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return new class_3222(server, server.method_30002(), new GameProfile(id, name));
    }

    private void startServer() {
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommandManager().getDispatcher(), new class_7157(), class_2170.class_5364.field_25419);
        for (class_3218 world : server.method_3738()) {
            ServerWorldEvents.LOAD.invoker().onWorldLoad(server, world);
        }
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    private void join(class_3222 joining, boolean withClient) {
        server.method_3760().addPlayer(joining);
        if (withClient) {
            client.connect(joining);
        }
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(joining.field_13987, (channel, buf) -> ServerPlayNetworking.send(joining, channel, buf), server);
        runTasks();
    }

    /**
     * Stops (saves) the server and starts a new one in its place, with the host's player joined again;
     * without keepSave the new server starts on a new world.
     */
    public void restart(boolean keepSave) {
        server.stop();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        if (!keepSave) {
            class_26.wipeSaves();
        }
        createServer();
        startServer();
        join(player, true);
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3222 player() {
        return player;
    }

    public class_310 client() {
        return client;
    }

    private void runTasks() {
        server.runTasks();
        client.runTasks();
    }

    /** Runs one console line, then the queued server and client tasks. */
    public void run(String line) {
        String[] words = line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        try {
            switch (words[0]) {
                case "console" -> server.getCommandManager().execute(new class_2168(server, null, 4), rest);
                case "say" -> {
                    Log.add("chat", "<" + player.getGameProfile().getName() + "> " + rest);
                    ServerMessageEvents.CHAT_MESSAGE.invoker().onChatMessage(new class_7471(class_2561.method_43470(rest)), player, new class_2556.class_7602());
                }
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        server.tick();
                        client.tick();
                    }
                }
                case "hud" -> client.renderFrame();
                case "click" -> {
                    if (client.field_1755 == null || !client.field_1755.pressButton(rest)) {
                        Log.add("error", "No button \"" + rest + "\" on the open screen");
                    }
                }
                case "join" -> join(newPlayer(rest), false);
                case "tp" -> player.method_14251(words.length > 4 ? world(words[4]) : player.method_51469(),
                    number(words[1]), number(words[2]), number(words[3]), player.method_36454(), player.method_36455());
                case "look" -> player.method_5702(class_2183.class_2184.field_9851, new class_243(number(words[1]), number(words[2]), number(words[3])));
                case "setblock" -> player.method_51469().method_8652(pos(words),
                    class_7923.field_41175.method_10223(new class_2960(words[4])).method_9564(), 3);
                case "block" -> {
                    class_2338 pos = pos(words);
                    Object blockEntity = player.method_51469().method_8321(pos);
                    System.out.println(pos + ": " + player.method_51469().method_8320(pos) + (blockEntity != null ? ", " + blockEntity : ""));
                }
                case "entities" -> {
                    List<class_1297> entities = others();
                    for (int i = 0; i < entities.size(); i++) {
                        System.out.println((i + 1) + ". " + describe(entities.get(i)));
                    }
                }
                case "attack" -> others().get(Integer.parseInt(words[1]) - 1).method_5643(new class_1282("player", player), 8.0F);
                case "eat" -> player.setActiveItem(new class_1799(class_1802.field_8229));
                case "health" -> player.method_6033(Float.parseFloat(words[1]));
                case "air" -> player.method_5855(Integer.parseInt(words[1]));
                case "wear" -> player.equipStack(class_1304.field_6174, new class_1799(class_7923.field_41178.method_10223(new class_2960(words[1]))));
                case "loot" -> loot(new class_2960(words[1]));
                case "restart" -> restart(true);
                case "quit" -> client.method_1592();
                default -> {
                    if (!line.startsWith("/")) {
                        throw new IllegalArgumentException("Unknown verb " + words[0]);
                    }
                    // The host's player has permission level 2.
                    server.getCommandManager().execute(new class_2168(server, player, 2), line);
                }
            }
        } catch (RuntimeException e) {
            Log.add("error", line + ": " + e);
        }
        runTasks();
    }

    /** The entities of the player's world but the player, as `entities` numbers them. */
    private List<class_1297> others() {
        List<class_1297> entities = player.method_51469().getEntities();
        entities.remove(player);
        return entities;
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }

    private static class_2338 pos(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private class_3218 world(String id) {
        class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(id)));
        if (world == null) {
            throw new IllegalArgumentException("No world " + id);
        }
        return world;
    }

    private static String describe(class_1297 entity) {
        String type = entity instanceof class_1542 item ? entity.method_5864() + " (" + item.method_6983() + ")" : entity.method_5864().toString();
        String health = entity instanceof class_1309 living ? String.format(Locale.ROOT, " health %.1f", living.method_6032()) : "";
        return String.format(Locale.ROOT, "%s at %.1f %.1f %.1f%s", type, entity.method_23317(), entity.method_23318(), entity.method_23321(), health);
    }

    /** Loads a loot table through LootTableEvents.MODIFY and prints its pools. */
    private void loot(class_2960 id) {
        String path = "data/" + id.method_12836() + "/loot_tables/" + id.method_12832() + ".json";
        int filePools = 0;
        try (InputStream in = ExampleHost.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                filePools = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("pools").size();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The builder starts empty, so listeners see none of the file's pools, which are only
        // counted; Fabric API hands MODIFY a builder copied from the loaded table and fires it for
        // every table as data loads.
        class_52.class_53 builder = new class_52.class_53();
        LootTableSource source = id.method_12836().equals("minecraft") ? LootTableSource.VANILLA : LootTableSource.MOD;
        LootTableEvents.MODIFY.invoker().modifyLootTable(new class_3300() { }, new class_60(), id, builder, source);
        System.out.println(id + ": " + filePools + " pool(s) in its file, " + builder.getPools().size() + " added");
        builder.getPools().forEach(pool -> System.out.println("  " + pool));
    }
}
