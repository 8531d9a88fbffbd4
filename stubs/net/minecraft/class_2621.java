// Stand-in for Minecraft's LootableContainerBlockEntity (plain: only what this mod calls).
package net.minecraft;

public class class_2621 extends class_2586 {
    private class_2960 lootTable;

    public class_2621(class_2338 pos) {
        super(pos);
    }

    public void method_11285(class_2960 id, long seed) {
        this.lootTable = id;
    }

    @Override
    public String toString() {
        return "chest, loot table " + lootTable;
    }
}
