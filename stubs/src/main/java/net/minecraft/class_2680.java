// Stand-in of Minecraft 1.21.1 (block.BlockState) for building and running the mod here.
package net.minecraft;

/**
 * One state per block here, unlike the game's property-based states.
 */
public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) { this.block = block; }

    public boolean method_26215() { return block == class_2246.AIR || block == class_2246.field_10543 || block == class_2246.field_10243; }
    public boolean method_27852(class_2248 other) { return block == other; }
    public class_3610 method_26227() { return block.fluidState; }
    public class_3620 method_26205(class_1922 world, class_2338 pos) { return block.mapColor; }
}
