// Stand-in for Minecraft's ServerAdvancementLoader: reads data/NS/advancements/PATH.json from the classpath.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class class_2989 {
    private final Map<class_2960, class_161> loaded = new HashMap<>();

    /**
     * Read on first request and cached, even when missing; Minecraft loads every advancement from
     * data packs at reload instead.
     */
    public class_161 method_12896(class_2960 id) {
        if (!loaded.containsKey(id)) {
            loaded.put(id, read(id));
        }
        return loaded.get(id);
    }

    private static class_161 read(class_2960 id) {
        String path = "data/" + id.method_12836() + "/advancements/" + id.method_12832() + ".json";
        try (InputStream in = class_2989.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new class_161(id, new ArrayList<>(json.getAsJsonObject("criteria").keySet()));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }
}
