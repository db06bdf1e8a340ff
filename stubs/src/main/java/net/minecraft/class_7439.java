// Stand-in of Minecraft 1.21.1 (network.packet.s2c.play.GameMessageS2CPacket) for building and running the mod here.
package net.minecraft;

public record class_7439(class_2561 comp_763, boolean comp_764) {}
