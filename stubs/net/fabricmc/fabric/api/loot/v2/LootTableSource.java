// Working replacement for Fabric API's LootTableSource (only what this mod's listener receives).
package net.fabricmc.fabric.api.loot.v2;

public enum LootTableSource {
    VANILLA, MOD, DATA_PACK
}
