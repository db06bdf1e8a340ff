// Stand-in of Minecraft 1.21.1 (entity.Entity) for building and running the mod here.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final class_1299<?> type;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    private boolean alive = true;

    public class_1297(class_1299<?> type) { this.type = type; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public int method_31477() { return class_3532.method_15357(x); }
    public int method_31478() { return class_3532.method_15357(y); }
    public int method_31479() { return class_3532.method_15357(z); }
    public class_2338 method_24515() { return new class_2338(method_31477(), method_31478(), method_31479()); }

    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    /** Without frames between ticks, the interpolated yaw is the current yaw. */
    public float method_5705(float tickDelta) { return yaw; }
    /**
     * Any value is stored here, even NaN or infinity, whereas the game's Entity discards a yaw
     * that is not finite.
     */
    public void setYaw(float yaw) { this.yaw = yaw; }
    public void setPitch(float pitch) { this.pitch = pitch; }

    public class_243 method_18798() { return velocity; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    /** A 0.6 x 1.8 box standing on the position. */
    public class_238 method_5829() { return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public class_1299<?> method_5864() { return type; }
    public UUID method_5667() { return uuid; }
    public boolean method_5805() { return alive; }
    /**
     * Here this only clears the alive flag, whereas the game's Entity removes itself from its
     * world.
     */
    public void kill() { alive = false; }
    /** The stand-in has no spectator mode. */
    public boolean method_7325() { return false; }
}
