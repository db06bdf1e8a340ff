// Stand-in of Minecraft 1.21.1 (client.gui.screen.Screen) for building and running the mod here.
// Input that a screen does not handle itself goes to its children, as in the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_339> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {}

    /**
     * Only the drawables are drawn here, while the game's render draws the background first.
     */
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_339 d : drawables) d.method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * This is a flat fill in one color here, while the game blurs and darkens what lies behind the
     * screen.
     */
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public void method_25419() { field_22787.method_1507(null); }

    protected <T extends class_364> T method_25429(T child) {
        children.add(child);
        return child;
    }

    protected <T extends class_339> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    protected void method_48265(class_364 element) { method_25395(element); }

    public void method_25395(class_364 element) {
        if (focused != null) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }

    public class_364 method_25399() { return focused; }
    public List<class_364> method_25396() { return children; }

    /**
     * These read the bits the host sets in heldModifiers, while the game polls the control and
     * shift keys themselves.
     */
    public static boolean method_25441() { return (class_3675.heldModifiers & 2) != 0; }
    public static boolean method_25442() { return (class_3675.heldModifiers & 1) != 0; }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button != 0 || !dragging) return false;
        dragging = false;
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : children) {
            if (child.method_25405(mouseX, mouseY)) return child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here, and Tab and the arrow keys do not move focus between children
        // as they do in the game.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        return focused != null && focused.charTyped(chr, modifiers);
    }
}
