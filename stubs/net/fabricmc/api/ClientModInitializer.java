// Working replacement for Fabric Loader's ClientModInitializer (only what this mod calls).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
