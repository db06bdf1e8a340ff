// Stand-in of Minecraft 1.21.1 (client.render.BuiltBuffer) for building and running the mod here.
// Keeps only the rectangle that the vertices cover.
package net.minecraft;

public class class_9801 {
    final int x1, y1, x2, y2;

    class_9801(int x1, int y1, int x2, int y2) { this.x1 = x1; this.y1 = y1; this.x2 = x2; this.y2 = y2; }
}
