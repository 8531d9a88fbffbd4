/*
 * Holds the mod's user settings as an AutoConfig data class stored under the name thelongnightjar;
 * the plain public fields are the values, and callers read them through get() instead of keeping
 * their own copy.
 */
package nortatro.thelongnightjar.config;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

@Config(name = "thelongnightjar")
public class ModConfig implements ConfigData {
    public boolean spawnLoreChests = true;
    public boolean showCheaterOverlay = true;
    public float tzalmavetSpawnRate = 0.5f;
    public float samaelSpawnRate = 0.5f;
    public float azraelSpawnRate = 0.5f;
    public float rahabSpawnRate = 0.5f;
    public float angelSpawnRate = 0.75f; // Multiplier for the base night spawn chance

    @ConfigEntry.Gui.CollapsibleObject
    public LoreSettings lore = new LoreSettings();

    public static class LoreSettings {
        public boolean tzalmavetLore = true;
        public boolean samaelLore = true;
        public boolean azraelLore = true;
        public boolean rahabLore = true;
    }

    /**
     * Looks the holder up on every call, so callers such as the night spawn timer see whichever
     * values are currently loaded.
     */
    public static ModConfig get() {
        return AutoConfig.getConfigHolder(ModConfig.class).getConfig();
    }
}
