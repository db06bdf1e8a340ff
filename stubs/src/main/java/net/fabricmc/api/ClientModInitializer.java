// Stand-in of Fabric Loader for building and running the mod here.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
