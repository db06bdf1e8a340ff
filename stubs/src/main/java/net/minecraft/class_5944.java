// Stand-in of Minecraft 1.21.1 (client.gl.ShaderProgram) for building and running the mod here.
package net.minecraft;

public class class_5944 {}
