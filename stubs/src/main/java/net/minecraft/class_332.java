// Stand-in of Minecraft 1.21.1 (client.gui.DrawContext) for building and running the mod here.
// Instead of drawing, each call prints one line with its screen positions after the matrix stack.
package net.minecraft;

import org.joml.Vector3f;

public class class_332 {
    private final class_4587 matrices = new class_4587();
    private final int width, height;

    public class_332(int width, int height) { this.width = width; this.height = height; }

    public int method_51421() { return width; }
    public int method_51443() { return height; }
    public class_4587 method_51448() { return matrices; }

    private String at(float x, float y) {
        Vector3f v = matrices.method_23760().method_23761().transformPosition(x, y, 0, new Vector3f());
        return Math.round(v.x) + "," + Math.round(v.y);
    }

    void print(String what, float x, float y, String rest) {
        System.out.println(what + " at " + at(x, y) + rest);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        print("fill", x1, y1, " to " + at(x2, y2) + String.format(" #%08x", color));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        print("border", x, y, " to " + at(x + width, y + height) + String.format(" #%08x", color));
    }

    /**
     * The u, v, texWidth and texHeight arguments are ignored here, while the game uses them to
     * pick the texture region; only whether the asset exists is checked.
     */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        String asset = "assets/" + texture.getNamespace() + "/" + texture.method_12832();
        boolean found = class_332.class.getClassLoader().getResource(asset) != null;
        print("texture " + texture, x, y, " to " + at(x + width, y + height) + (found ? "" : " MISSING"));
    }

    /**
     * The shadow flag is ignored here, unlike the game, which draws a drop shadow when it is true.
     */
    public int method_51433(class_327 tr, String text, int x, int y, int color, boolean shadow) {
        print("text \"" + text + "\"", x, y, String.format(" #%08x", color));
        return x + tr.method_1727(text);
    }

    public int method_25303(class_327 tr, String text, int x, int y, int color) {
        return method_51433(tr, text, x, y, color, true);
    }

    public int method_27535(class_327 tr, class_2561 text, int x, int y, int color) {
        return method_51433(tr, text.getString(), x, y, color, true);
    }

    public void method_27534(class_327 tr, class_2561 text, int centerX, int y, int color) {
        method_51433(tr, text.getString(), centerX - tr.method_1727(text.getString()) / 2, y, color, true);
    }
}
