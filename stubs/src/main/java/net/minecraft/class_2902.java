// Stand-in of Minecraft 1.21.1 (world.Heightmap) for building and running the mod here.
package net.minecraft;

public final class class_2902 {
    private class_2902() {}

    public enum class_2903 { field_13202 }
}
