// Stand-in for Minecraft's LootTable with its Builder (plain: the pools, printable).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_52 {
    public static class class_53 {
        private final List<class_55> pools = new ArrayList<>();

        /** Appends a pool (Fabric's loot table builder extension). */
        public class_53 pool(class_55 pool) {
            pools.add(pool);
            return this;
        }

        public List<class_55> getPools() {
            return pools;
        }
    }
}
