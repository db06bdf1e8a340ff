// Stand-in of Minecraft 1.21.1 (client.sound.SoundManager) for building and running the mod here.
package net.minecraft;

public class class_1144 {}
