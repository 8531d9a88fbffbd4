// Stand-in for Minecraft's LootCondition with its Builder (plain: a described condition).
package net.minecraft;

public interface class_5341 {
    interface class_210 {
        String describe();
    }
}
