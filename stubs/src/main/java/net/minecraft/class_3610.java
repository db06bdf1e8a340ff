// Stand-in of Minecraft 1.21.1 (fluid.FluidState) for building and running the mod here.
package net.minecraft;

public final class class_3610 {
    private final class_3611 fluid;

    class_3610(class_3611 fluid) { this.fluid = fluid; }

    public boolean method_39360(class_3611 other) { return fluid == other; }
}
