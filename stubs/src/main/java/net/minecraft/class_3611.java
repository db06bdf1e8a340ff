// Stand-in of Minecraft 1.21.1 (fluid.Fluid) for building and running the mod here.
package net.minecraft;

public class class_3611 {}
