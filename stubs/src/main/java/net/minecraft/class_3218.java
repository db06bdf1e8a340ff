// Stand-in of Minecraft 1.21.1 (server.world.ServerWorld) for building and running the mod here.
package net.minecraft;

public class class_3218 {
    private final class_3215 chunkManager = new class_3215();

    public class_3215 method_14178() { return chunkManager; }
}
