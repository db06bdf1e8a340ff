// Stand-in of the game's renderer for building and running the mod here: state calls do nothing,
// the shader texture is kept for the next quad.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_5944;

public final class RenderSystem {
    private RenderSystem() {}

    private static class_2960 shaderTexture;

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() {}
    public static void setShader(Supplier<class_5944> shader) {}

    public static void setShaderTexture(int unit, class_2960 texture) { shaderTexture = texture; }

    public static class_2960 getShaderTexture() { return shaderTexture; }
}
