// Working replacement for AutoConfig's AutoConfig entry point (only what this mod calls).
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

import java.util.HashMap;
import java.util.Map;

public final class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new HashMap<>();

    private AutoConfig() {
    }

    /** Reads the config (defaults when absent or unreadable) and writes it back, so the file exists. */
    public static synchronized <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> factory) {
        if (HOLDERS.containsKey(configClass)) {
            throw new RuntimeException("Config '" + configClass.getName() + "' already registered");
        }
        Config definition = configClass.getAnnotation(Config.class);
        if (definition == null) {
            throw new RuntimeException("Config '" + configClass.getName() + "' has no @Config annotation");
        }
        ConfigHolder<T> holder = new ConfigHolder<>(factory.create(definition, configClass));
        holder.save();
        HOLDERS.put(configClass, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
        ConfigHolder<?> holder = HOLDERS.get(configClass);
        if (holder == null) {
            throw new RuntimeException("Config '" + configClass.getName() + "' has not been registered");
        }
        return (ConfigHolder<T>) holder;
    }
}
