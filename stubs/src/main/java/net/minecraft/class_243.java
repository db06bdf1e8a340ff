// Stand-in of Minecraft 1.21.1 (util.math.Vec3d) for building and running the mod here.
package net.minecraft;

public class class_243 {
    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) { this.field_1352 = x; this.field_1351 = y; this.field_1350 = z; }
}
