// Stand-in of Minecraft 1.21.1 (client.gui.widget.ClickableWidget) for building and running the mod here.
// Rendering prints the widget's kind, message, position and size, and whether it is inactive.
package net.minecraft;

public abstract class class_339 implements class_364 {
    private int x, y;
    public int field_22758, field_22759;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private class_2561 message;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.field_22758 = width; this.field_22759 = height; this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }
    public void method_48229(int x, int y) { this.x = x; this.y = y; }
    public int method_25368() { return field_22758; }
    public int method_25364() { return field_22759; }
    public void method_25358(int width) { this.field_22758 = width; }
    public int method_55443() { return y + field_22759; }
    public void method_25355(class_2561 message) { this.message = message; }
    /**
     * This body is empty here, while the game plays the button click sound.
     */
    public void method_25354(class_1144 soundManager) {}
    public boolean isFocused() { return focused; }
    @Override public void method_25365(boolean focused) { this.focused = focused; }

    protected abstract String kind();
    protected String shownText() { return message.getString(); }
    protected boolean shownInactive() { return !field_22763; }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        ctx.print(kind() + " \"" + shownText() + "\"", x, y, " " + field_22758 + "x" + field_22759 + (shownInactive() ? " inactive" : ""));
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button != 0 || !field_22763 || !field_22764) return false;
        onDrag(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) { return button == 0; }

    protected void onClick(double mouseX, double mouseY) {}
    protected void onDrag(double mouseX, double mouseY) {}
}
