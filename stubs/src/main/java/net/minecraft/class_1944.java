// Stand-in of Minecraft 1.21.1 (world.LightType) for building and running the mod here.
package net.minecraft;

public enum class_1944 { field_9284 }
