// Stand-in of Minecraft 1.21.1 (client.gui.widget.TextFieldWidget) for building and running the mod here.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changed();
    }

    public String method_1882() { return text; }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }
    public void method_1888(boolean editable) { this.editable = editable; }
    /**
     * The placeholder is dropped here, while the game shows it while the field is empty and
     * unfocused.
     */
    public void method_47404(class_2561 placeholder) {}

    private void changed() {
        if (changedListener != null) changedListener.accept(text);
    }

    private boolean takesInput() { return field_22764 && isFocused() && editable; }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        if (!takesInput()) return false;
        // Any char is appended at the end here, while the game inserts at the cursor and refuses
        // characters it does not allow.
        if (text.length() < maxLength) {
            text += chr;
            changed();
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only Backspace is handled here, cutting the last character, while the game also handles
        // cursor keys, Delete and clipboard shortcuts.
        if (!takesInput() || keyCode != 259) return false;
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
            changed();
        }
        return true;
    }

    @Override protected String kind() { return "field"; }
    @Override protected String shownText() { return text; }
    @Override protected boolean shownInactive() { return !editable || super.shownInactive(); }
}
