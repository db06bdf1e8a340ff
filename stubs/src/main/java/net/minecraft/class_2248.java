// Stand-in of Minecraft 1.21.1 (block.Block) for building and running the mod here.
package net.minecraft;

public class class_2248 {
    final class_2960 id;
    final class_3620 mapColor;
    final class_3610 fluidState;
    private final class_2680 defaultState = new class_2680(this);

    class_2248(class_2960 id, int mapColor, class_3611 fluid) {
        this.id = id;
        this.mapColor = new class_3620(mapColor);
        this.fluidState = new class_3610(fluid);
    }

    public class_2680 defaultState() { return defaultState; }
}
