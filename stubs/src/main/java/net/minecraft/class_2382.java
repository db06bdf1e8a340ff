// Stand-in of Minecraft 1.21.1 (util.math.Vec3i) for building and running the mod here.
package net.minecraft;

public class class_2382 {
    protected int x, y, z;

    public class_2382(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }
}
