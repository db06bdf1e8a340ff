// Stand-in of Minecraft 1.21.1 (client.gui.widget.SliderWidget) for building and running the mod here.
package net.minecraft;

/**
 * Unlike the game's slider, this one has no keyPressed, so arrow keys do not move it.
 */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();
    protected abstract void method_25344();

    @Override protected void onClick(double mouseX, double mouseY) { valueFromMouse(mouseX); }
    @Override protected void onDrag(double mouseX, double mouseY) { valueFromMouse(mouseX); }

    private void valueFromMouse(double mouseX) {
        double old = field_22753;
        field_22753 = class_3532.method_15350((mouseX - (method_46426() + 4)) / (field_22758 - 8), 0.0, 1.0);
        if (old != field_22753) method_25344();
        method_25346();
    }

    @Override protected String kind() { return "slider"; }
}
