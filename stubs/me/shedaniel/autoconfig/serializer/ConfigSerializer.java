// Working replacement for AutoConfig's ConfigSerializer (only what this mod calls).
package me.shedaniel.autoconfig.serializer;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

import java.io.IOException;

public interface ConfigSerializer<T extends ConfigData> {
    void serialize(T config) throws IOException;

    /** Reads the stored config; gives the defaults when there is none or it cannot be read. */
    T deserialize();

    T createDefault();

    @FunctionalInterface
    interface Factory<T extends ConfigData> {
        ConfigSerializer<T> create(Config definition, Class<T> configClass);
    }
}
