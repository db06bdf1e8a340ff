// Stand-in of Minecraft 1.21.1 (client.gui.widget.AlwaysSelectedEntryListWidget) for building and running the mod here.
// The entry list keeps its entries, the selection (which is also the focused entry) and the scroll.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Mouse input falls to the widget defaults here, so a click selects no entry and the wheel does
 * not scroll, unlike the game's list.
 */
public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_339 {
    private final List<E> children = new ArrayList<>();
    private final int itemHeight;
    private E selected;
    private double scrollAmount;

    public class_4280(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.itemHeight = itemHeight;
    }

    public List<E> method_25396() { return children; }

    protected void method_25314(Collection<E> entries) {
        children.clear();
        children.addAll(entries);
    }

    protected int method_25321(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    protected void method_25339() { children.clear(); }

    public void method_25313(E entry) { selected = entry; }
    public E method_25334() { return selected; }
    public E method_25336() { return selected; }
    public class_364 method_25399() { return method_25336(); }

    public double method_25341() { return scrollAmount; }
    public void method_25307(double amount) { scrollAmount = class_3532.method_15350(amount, 0, method_25331()); }
    public int method_25331() { return Math.max(0, method_25317() - (field_22759 - 4)); }
    protected int method_25317() { return children.size() * itemHeight + 4; }

    public int method_25322() { return 220; }
    public int method_25342() { return method_46426() + field_22758 / 2 - method_25322() / 2 + 2; }
    protected int method_25329() { return method_46426() + field_22758 - 6; }
    protected int method_25337(int index) { return method_46427() + 4 - (int) scrollAmount + index * itemHeight; }
    protected int method_25319(int index) { return method_25337(index) + itemHeight; }

    /**
     * Only each visible entry's own render runs here, while the game's list also draws the
     * scrollbar and the selection highlight.
     */
    protected void method_25311(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (int i = 0; i < children.size(); i++) {
            int top = method_25337(i);
            if (method_25319(i) < method_46427() || top > method_55443()) continue;
            boolean hovered = mouseX >= method_25342() && mouseX < method_25342() + method_25322() && mouseY >= top && mouseY < top + itemHeight;
            children.get(i).method_25343(ctx, i, top, method_25342(), method_25322(), itemHeight, mouseX, mouseY, hovered, delta);
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        if (field_22764) method_25311(ctx, mouseX, mouseY, delta);
    }

    @Override protected String kind() { return "list"; }

    public abstract static class class_4281<E extends class_4281<E>> implements class_364 {
        public abstract void method_25343(class_332 ctx, int index, int y, int x, int entryWidth, int entryHeight,
                                          int mouseX, int mouseY, boolean hovered, float tickDelta);

        public abstract class_2561 method_37006();
    }
}
