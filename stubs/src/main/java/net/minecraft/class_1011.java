// Stand-in of Minecraft 1.21.1 (client.texture.NativeImage) for building and running the mod here.
// Pixels are ABGR, as in the game.
package net.minecraft;

public class class_1011 implements AutoCloseable {
    final int width, height;
    final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public void method_4305(int x, int y, int abgr) { pixels[y * width + x] = abgr; }

    @Override public void close() {}
}
