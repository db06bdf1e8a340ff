// Stand-in of Minecraft 1.21.1 (fluid.FlowableFluid) for building and running the mod here.
package net.minecraft;

public class class_3609 extends class_3611 {}
