// Stand-in of Minecraft 1.21.1 (client.render.GameRenderer) for building and running the mod here.
package net.minecraft;

public class class_757 {
    private static final class_5944 POSITION_TEX = new class_5944();

    public static class_5944 method_34542() { return POSITION_TEX; }
}
