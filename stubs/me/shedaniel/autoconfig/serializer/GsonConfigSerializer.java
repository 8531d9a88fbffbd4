// Working replacement for AutoConfig's GsonConfigSerializer (only what this mod calls).
package me.shedaniel.autoconfig.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Keeps the config as pretty-printed JSON in config/NAME.json under the working directory. */
public class GsonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
    private final Class<T> configClass;
    private final Path path;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public GsonConfigSerializer(Config definition, Class<T> configClass) {
        this.configClass = configClass;
        this.path = Paths.get("config", definition.name() + ".json");
    }

    @Override
    public void serialize(T config) throws IOException {
        Files.createDirectories(path.getParent());
        try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            gson.toJson(config, writer);
        }
    }

    @Override
    public T deserialize() {
        if (!Files.exists(path)) {
            return createDefault();
        }
        // AutoConfig's serializer throws SerializationException when the file cannot be read or
        // parsed; this one returns the defaults instead, also when the file parses to null.
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            T config = gson.fromJson(reader, configClass);
            return config != null ? config : createDefault();
        } catch (IOException | JsonParseException e) {
            return createDefault();
        }
    }

    @Override
    public T createDefault() {
        try {
            return configClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create the default config " + configClass.getName(), e);
        }
    }
}
