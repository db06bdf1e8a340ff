// Stand-in of Minecraft 1.21.1 (network.packet.s2c.play.PlayerPositionLookS2CPacket) for building and running the mod here.
package net.minecraft;

public class class_2708 {
    public final double x, y, z;

    public class_2708(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
}
