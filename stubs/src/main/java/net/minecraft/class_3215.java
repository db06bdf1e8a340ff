// Stand-in of Minecraft 1.21.1 (server.world.ServerChunkManager) for building and running the mod here.
package net.minecraft;

public class class_3215 {
    /** The stand-in keeps no chunk objects, so there is nothing to load or hand back. */
    public class_8527 method_12246(int chunkX, int chunkZ) { return null; }
}
