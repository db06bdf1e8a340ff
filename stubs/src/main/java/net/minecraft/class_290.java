// Stand-in of Minecraft 1.21.1 (client.render.VertexFormats) for building and running the mod here.
package net.minecraft;

public final class class_290 {
    private class_290() {}

    public static final class_293 field_1585 = new class_293();
}
