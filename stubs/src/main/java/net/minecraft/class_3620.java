// Stand-in of Minecraft 1.21.1 (block.MapColor) for building and running the mod here.
package net.minecraft;

public final class class_3620 {
    public final int field_16011;

    class_3620(int color) { this.field_16011 = color; }
}
