// Stand-in for Minecraft's MinecraftServer: the overworld plus one world per dimension file on the
// classpath (a sea where the file's generator has a fixed ocean biome), one GameRules, the player list,
// queued tasks and the tick (plain: only what this mod calls).
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_1928 gameRules = new class_1928();
    private final class_3324 playerManager = new class_3324(this);
    private final class_2989 advancementLoader = new class_2989();
    private final class_2170 commandManager = new class_2170();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int ticks;

    public MinecraftServer() {
        // Minecraft creates its worlds from the dimension registry of the loaded data packs; this
        // stub always adds the overworld first, then one world per dimension file found in
        // classpath folders, in sorted path order within each folder.
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, false));
        dimensions().forEach((id, sea) -> {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, id);
            worlds.put(key, new class_3218(this, key, sea));
        });
    }

    /** Ids of every data/NS/dimension/NAME.json in the classpath's folders, each with whether it makes a sea. */
    private static Map<class_2960, Boolean> dimensions() {
        Map<class_2960, Boolean> ids = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Resources inside jars are skipped, so a dimension file packed in a jar gives no
                // world here, unlike a data pack in Minecraft.
                if (!"file".equals(root.getProtocol())) {
                    continue;
                }
                Path data = Paths.get(root.toURI());
                try (Stream<Path> files = Files.walk(data, 3)) {
                    files.filter(p -> p.getNameCount() - data.getNameCount() == 3)
                        .filter(p -> p.getParent().getFileName().toString().equals("dimension"))
                        .filter(p -> p.getFileName().toString().endsWith(".json"))
                        .sorted()
                        .forEach(p -> ids.put(new class_2960(p.getParent().getParent().getFileName().toString(),
                            p.getFileName().toString().replace(".json", "")), makesSea(p)));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list the dimension files", e);
        }
        return ids;
    }

    private static boolean makesSea(Path file) {
        try (Reader in = Files.newBufferedReader(file)) {
            JsonObject source = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("generator").getAsJsonObject("biome_source");
            return source != null && source.has("biome") && source.get("biome").getAsString().endsWith("ocean");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_1928 method_3767() {
        return gameRules;
    }

    public int method_3780() {
        return ticks;
    }

    public class_2989 method_3851() {
        return advancementLoader;
    }

    public class_2170 getCommandManager() {
        return commandManager;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, including those they queue. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /** One tick: worlds, END_WORLD_TICK per world, then END_SERVER_TICK. */
    public void tick() {
        runTasks();
        ticks++;
        for (class_3218 world : worlds.values()) {
            world.tick();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Stops: writes every world's persistent state into the save and unloads every entity. */
    public void stop() {
        for (class_3218 world : worlds.values()) {
            world.method_17983().save();
            world.unloadEntities();
        }
    }
}
