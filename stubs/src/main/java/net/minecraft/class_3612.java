// Stand-in of Minecraft 1.21.1 (fluid.Fluids) for building and running the mod here.
package net.minecraft;

public final class class_3612 {
    private class_3612() {}

    public static final class_3611 EMPTY = new class_3611();
    public static final class_3609 field_15910 = new class_3609();
    public static final class_3609 field_15908 = new class_3609();
}
