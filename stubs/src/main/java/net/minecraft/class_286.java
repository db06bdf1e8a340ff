// Stand-in of Minecraft 1.21.1 (client.render.BufferRenderer) for building and running the mod here.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public final class class_286 {
    private class_286() {}

    /** Prints the quad's shader texture and the rectangle it covers. */
    public static void method_43433(class_9801 buffer) {
        System.out.println("quad " + RenderSystem.getShaderTexture() + " at " + buffer.x1 + "," + buffer.y1 + " to " + buffer.x2 + "," + buffer.y2);
    }
}
