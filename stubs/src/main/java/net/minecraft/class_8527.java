// Stand-in of Minecraft 1.21.1 (world.chunk.light.LightSourceView) for building and running the mod here.
package net.minecraft;

public interface class_8527 {}
