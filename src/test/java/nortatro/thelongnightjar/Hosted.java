package nortatro.thelongnightjar;

import example.ExampleHost;
import example.Log;
import net.minecraft.class_1297;
import nortatro.thelongnightjar.config.ModConfig;

/**
 * The example host as the tests use it: started once per JVM, with a new world where a test needs
 * fresh state.
 */
public final class Hosted {
    private Hosted() {
    }

    public static ExampleHost host() {
        return ExampleHost.start();
    }

    /** A new world with God absent, no screen open, no angel spawning at random and an empty log. */
    public static ExampleHost fresh() {
        ExampleHost host = host();
        host.client().method_1507(null);
        host.restart(false);
        ModConfig.get().angelSpawnRate = 0.0F;
        Log.clear();
        return host;
    }

    public static void run(String... lines) {
        for (String line : lines) {
            host().run(line);
        }
    }

    /** Keeps the player's eyes on an entity for up to n ticks, until the log has the given text. */
    public static void stare(class_1297 entity, int n, String until) {
        for (int i = 0; i < n && !logged(until); i++) {
            run("look " + entity.method_23317() + " " + entity.method_23320() + " " + entity.method_23321(), "tick");
        }
    }

    public static boolean logged(String text) {
        return Log.lines().stream().anyMatch(line -> line.contains(text));
    }

    public static long count(String text) {
        return Log.lines().stream().filter(line -> line.contains(text)).count();
    }
}
