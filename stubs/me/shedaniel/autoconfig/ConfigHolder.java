// Working replacement for AutoConfig's ConfigHolder (only what this mod and its host call).
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.serializer.ConfigSerializer;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Reads the file only once; AutoConfig's holder also has load and resetToDefault.
 */
public class ConfigHolder<T extends ConfigData> {
    private final ConfigSerializer<T> serializer;
    private final T config;

    public ConfigHolder(ConfigSerializer<T> serializer) {
        this.serializer = serializer;
        this.config = serializer.deserialize();
    }

    public T getConfig() {
        return config;
    }

    public void save() {
        try {
            serializer.serialize(config);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot save config", e);
        }
    }
}
