// Stand-in of Minecraft 1.21.1 (client.color.world.BiomeColors) for building and running the mod here.
// Every position has the colours of one plains biome.
package net.minecraft;

public final class class_1163 {
    private class_1163() {}

    public static int method_4961(class_1920 world, class_2338 pos) { return 0x3F76E4; }
    public static int method_4962(class_1920 world, class_2338 pos) { return 0x91BD59; }
    public static int method_4966(class_1920 world, class_2338 pos) { return 0x77AB2F; }
}
