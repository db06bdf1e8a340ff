// Stand-in of Minecraft 1.21.1 (client.util.Window) for building and running the mod here.
package net.minecraft;

public class class_1041 {
    private final int scaledWidth, scaledHeight;
    private final double scaleFactor;

    public class_1041(int scaledWidth, int scaledHeight, double scaleFactor) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        this.scaleFactor = scaleFactor;
    }

    public double method_4495() { return scaleFactor; }

    public int method_4486() { return scaledWidth; }
    public int getScaledHeight() { return scaledHeight; }
}
