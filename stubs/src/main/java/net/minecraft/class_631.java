// Stand-in of Minecraft 1.21.1 (client.world.ClientChunkManager) for building and running the mod here.
package net.minecraft;

public class class_631 {
    private final class_638 world;

    class_631(class_638 world) { this.world = world; }

    public boolean method_12123(int chunkX, int chunkZ) { return world.hasChunk(chunkX, chunkZ); }
}
