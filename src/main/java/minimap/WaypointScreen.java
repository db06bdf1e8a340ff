/*
 * A client-side screen that lists the current world's waypoints in a centred panel half the
 * window's size, with per-row toggle, rename and delete buttons and double-click teleport.
 * WaypointManager holds the data. refreshList reloads it for the loaded world and rebuilds every
 * row, and each row's buttons change a waypoint through WaypointManager before saving or
 * refreshing. Rendering recomputes the panel layout every frame and moves the list and buttons
 * into it. Mouse events reach the list only over its area or scrollbar. Wheel, drag and track
 * clicks set a target offset that each list render eases toward.
 */
package minimap;

import java.util.ArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_370;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class WaypointScreen extends class_437 {
    /**
     * Created in method_25426, so it is null before init; render and every input handler check for
     * that.
     */
    private WaypointList list;
    private class_4185 doneButton;
    private class_4185 newButton;

    private class_4185 settingsButton;

    /**
     * The title passed here is what render draws centred above the list.
     */
    public WaypointScreen() { super(class_2561.method_43470("Waypoints")); }

    @Override
    protected void method_25426() {
        int w = this.field_22789, h = this.field_22790;

        // These bounds only last until the first frame: render calls setDimensions each frame and
        // replaces them with the panel's rectangle.
        this.list = new WaypointList(this.field_22787, w, h - 60, 20, this.field_22790 - 40);
        // Fills the rows before the list is registered, so the first frame already shows the
        // waypoints.
        refreshList();
        method_25429(this.list);
        method_37063(this.list);

        // The 0,0 position is a placeholder; render moves the button to the panel's bottom-right
        // each frame.
        this.doneButton = class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(0,0,100,20).method_46431();
        method_37063(doneButton);

        // Uses the player's block position. The name carries only X and Z, so a player at (100,
        // 64, -20) gets "WP 100,-20". Waypoints at the same X and Z but different heights share a
        // name, and nothing here checks for duplicates. Nothing happens when there is no player or
        // no world.
        this.newButton = class_4185.method_46430(class_2561.method_43470("Add @ Player"), b -> {
            class_310 mc = class_310.method_1551();
            if (mc.field_1724 != null && mc.field_1687 != null) {
                class_2338 p = mc.field_1724.method_24515();
                class_5321<class_1937> dim = mc.field_1687.method_27983();
                String name = "WP " + p.method_10263() + "," + p.method_10260();
                // Colour without an alpha byte; Entry's render ORs in 0xFF000000, so this draws as
                // opaque 0xFF00D0FF.
                int rgb = 0xD0FF; // בהיר
                WaypointManager.add(new Waypoint(name, p.method_10263(), p.method_10264(), p.method_10260(), rgb, dim));
                // Rebuilds the rows from WaypointManager, so the new waypoint shows at once.
                refreshList();
            }
        }).method_46434(0,0,120,20).method_46431();
        method_37063(newButton);

        // Passes this screen to the settings screen.
        this.settingsButton = class_4185.method_46430(class_2561.method_43470("Settings"),
                b -> class_310.method_1551().method_1507(new MinimapSettingsScreen(WaypointScreen.this))
        ).method_46434(0,0,90,20).method_46431();
        method_37063(settingsButton);
    }

    /**
     * Discards all rows and builds new Entry objects, so selection and each row's double-click
     * timer start fresh. The list's scroll value is kept, and the next setDimensions clamps it to
     * the new content height.
     */
    private void refreshList() {
        class_310 mc = class_310.method_1551();
        // With no world loaded the reload is skipped, and whatever getForCurrentWorld still
        // returns is listed.
        if (mc.field_1687 != null) WaypointManager.loadForWorld(mc.field_1687);
        this.list.publicClear();
        for (Waypoint w : WaypointManager.getForCurrentWorld()) this.list.publicAdd(new Entry(w, this));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The panel is half the window in each direction, centred. For a 854×480 window: winW 427,
        // winH 240, winX 213, winY 120. The list then gets (213, 148, 427, 184) and the buttons
        // sit at y 336.
        int winW = (int)(this.field_22789 * 0.5);
        int winH = (int)(this.field_22790 * 0.5);
        int winX = (this.field_22789 - winW) / 2;
        int winY = (this.field_22790 - winH) / 2;
        if (list != null) {
            // Layout is redone every frame, so a window resize moves everything without re-running
            // init. The 28 px above leaves room for the title, and 56 in total leaves 28 px below
            // for the button row.
            list.setDimensions(winX, winY + 28, winW, winH - 56);
        }
        if (newButton != null) newButton.method_48229(winX + 8, winY + winH - 24);
        if (doneButton != null) {
            int bw = doneButton.method_25368();
            // Right-aligned with an 8 px margin, using the button's own width.
            doneButton.method_48229(winX + winW - bw - 8, winY + winH - 24);
        }
        if (settingsButton != null) {
            int sw = settingsButton.method_25368();
            // Centred horizontally inside the panel between the other two buttons.
            settingsButton.method_48229(winX + (winW - sw) / 2, winY + winH - 24);
        }

        // Opaque dark fill, then a 1 px white outline around the same rectangle.
        ctx.method_25294(winX, winY, winX + winW, winY + winH, 0xFF202020);
        ctx.method_49601(winX, winY, winW, winH, 0xFFFFFFFF);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, winY + 8, 0xFFFFFF);
        // super's render is not called, so these explicit calls draw the list and buttons. The
        // buttons are drawn last so they sit over the list.
        if (list != null) list.method_25394(ctx, mouseX, mouseY, delta);
        if (newButton != null) newButton.method_25394(ctx, mouseX, mouseY, delta);
        if (settingsButton != null) settingsButton.method_25394(ctx, mouseX, mouseY, delta);
        if (doneButton != null) doneButton.method_25394(ctx, mouseX, mouseY, delta);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (list != null) {
            if ((list.method_25405(mouseX, mouseY) || list.isOverScrollbar(mouseX, mouseY))) {
                // The list's wheel handlers always return true, so any wheel input over the list
                // or its scrollbar is consumed here.
                if (list.mouseScrolled(mouseX, mouseY, amount)) return true;
            }
        }
        return super.method_25401(mouseX, mouseY, 0.0, amount);
    }

    /**
     * Same gating as the press and drag handlers: the list sees the wheel only over its bounds or
     * its scrollbar strip.
     */
    @Override public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (list != null) {
            if ((list.method_25405(mouseX, mouseY) || list.isOverScrollbar(mouseX, mouseY))) {
                if (list.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
            }
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        if (list != null) {
            if ((list.method_25405(mouseX, mouseY) || list.isOverScrollbar(mouseX, mouseY))) {
                // Presses outside the list and scrollbar go straight to super, which reaches the
                // buttons.
                if (list.method_25402(mouseX, mouseY, button)) return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {
        if (list != null) {
            // Drags are forwarded only while the pointer is over the list or its
            // scrollbar. The scrollbar sits outside the list's own bounds, so method_25405 alone
            // would miss it.
            if ((list.method_25405(mouseX, mouseY) || list.isOverScrollbar(mouseX, mouseY))) {
                if (list.method_25403(mouseX, mouseY, button, dx, dy)) return true;
            }
        }
        return super.method_25403(mouseX, mouseY, button, dx, dy);
    }

    @Override public boolean method_25406(double mouseX, double mouseY, int button) {
        if (list != null) {
            // A thumb drag ends wherever the button is released.
            if ((list.draggingScrollbar || list.method_25405(mouseX, mouseY) || list.isOverScrollbar(mouseX, mouseY))) {
                if (list.method_25406(mouseX, mouseY, button)) return true;
            }
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Keys go to the list first wherever the pointer is; only keys it does not consume reach
        // super.
        if (list != null && list.method_25404(keyCode, scanCode, modifiers)) return true;
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Environment(EnvType.CLIENT)
    static class WaypointList extends class_4280<Entry> {
        public final class_310 mc;
        /**
         * Fixed for the life of this list, and a new list is built on each init of the screen.
         */
        private final int ENTRY_HEIGHT;

        /**
         * Static, so its value survives closing and reopening the screen. Shift plus left click
         * flips it.
         */
        private static boolean DEBUG_MODE = false; 
        /**
         * Destination offset in pixels, written by the wheel, track clicks and thumb drags, and
         * clamped in setDimensions and in each render.
         */
        private double targetScroll = 0;
        private boolean draggingScrollbar = false;
        /**
         * Distance from the thumb's top to the pressed point, so the thumb keeps its grip position
         * under the pointer while dragging.
         */
        private int dragThumbOffsetY = 0;

        /**
         * The offset actually applied. It is only written through method_25307, which clamps it to
         * [0, maxScrollCustom()].
         */
        private double scrollAmountCustom = 0.0;

        public WaypointList(class_310 mc, int width, int height, int top, int bottom) {
            super(mc, width, height, top, bottom);
            this.mc = mc;

            int guiScale = mc.field_1690.method_42474().method_41753();
            // 0 is the Auto setting; the window holds the scale the game chose for it.
            if (guiScale == 0) guiScale = (int) mc.method_22683().method_4495();

            // Row height at GUI scale 2, scaled in proportion: at scale 3, ceil(26 × 1.5) = 39; at
            // scale 1, 13.
            int base = 26;
            try {
                // Optional.get throws when no container with this id is loaded, and the catch
                // rethrows that.
                String apiVer = FabricLoader.getInstance()
                        .getModContainer("fabric-api")
                        .get()
                        .getMetadata()
                        .getVersion()
                        .getFriendlyString();
                // The larger base applies when the reported version string starts with this
                // prefix.
                if (apiVer.startsWith("0.116")) base = 34;
                
                // Assigned inside the try, so the catch must throw: a final field has to be
                // definitely assigned when the constructor ends.
                ENTRY_HEIGHT = (int) Math.ceil(base * (guiScale / 2f));

                System.out.println("[WaypointList] Fabric API " + apiVer + " | GUI scale " + guiScale + " | ENTRY_HEIGHT " + ENTRY_HEIGHT);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Called every frame from the parent's render. The current offset is re-clamped rather
         * than reset, so the position survives layout changes. Example: 10 rows of 39 px in a 184
         * px view give a max of 206, so an old offset of 250 becomes 206.
         */
        public void setDimensions(int left, int top, int width, int height) {
            double prevScroll = this.method_25341();
            this.method_46421(left);
            this.method_46419(top);
            // Width and height are written straight into the widget's fields.
            this.field_22758 = width;
            this.field_22759 = height;

            // Same bound as maxScrollCustom(), so method_25307 clamping again leaves the value
            // unchanged.
            int max = Math.max(0, this.method_25396().size() * getRowHeight() - this.field_22759);
            double clamped = class_3532.method_15350(prevScroll, 0, max);
            this.method_25307(clamped);
            // Only clamped: this runs every frame, so resetting the target would undo each scroll.
            this.targetScroll = class_3532.method_15350(this.targetScroll, 0, max);
        }

        @Override
        public int method_25322() {
            // נשמור 10px מרווחים
            return this.field_22758 - 10;
        }

        /**
         * Used for all row layout, hit-testing and content height in this list.
         */
        protected int getRowHeight() {
            return ENTRY_HEIGHT;
        }

        protected int getItemHeight() {
            return ENTRY_HEIGHT;
        }

        public int getItemHeightPublic() {
            return this.ENTRY_HEIGHT;
        }

        @Override
        protected int method_25337(int index) {
            // Row top in content space, without scroll; render subtracts the offset itself.
            // Example: top 148, rows 39 px, index 2 gives 226.
            return method_46427() + index * getRowHeight();
        }

        @Override
        protected int method_25319(int index) {
            return method_25337(index) + getRowHeight();
        }

        @Override
        protected int method_25317() {
            // Total content height. The scrollbar thumb math divides by this, as method_25317.
            return this.method_25396().size() * getRowHeight();
        }

        @Override
        public int method_25342() {
            // Rows start at the list's left edge.
            return this.method_46426();
        }

        //  — גלילה בגלגלת עכבר
        public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
                // Two rows per wheel notch, and a positive amount moves toward the top. Example:
                // row 39, amount 1, current offset 100 gives a target of 22. It builds on the
                // current offset, not the earlier target, so notches arriving before the easing
                // finishes replace the target instead of adding to it.
                double step = getRowHeight() * 2.0D;
                targetScroll = class_3532.method_15350(this.method_25341() - amount * step, 0.0, Math.max(0, method_25331()));
                return true;
        }

        //  — גלילה בגלגלת עכבר (עם verticalAmount)
        @Override
        public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
                // Vertical movement wins; horizontal is used only when vertical is zero.
                double amount = (verticalAmount != 0 ? verticalAmount : horizontalAmount);
                double step = getRowHeight() * 2.0D;
                targetScroll = class_3532.method_15350(this.method_25341() - amount * step, 0.0, Math.max(0, method_25331()));
                return true;
        }

        public int method_55443() {
            // The list's bottom edge: top plus height.
            return method_46427() + field_22759;
        }

        public boolean method_25405(double mouseX, double mouseY) {
            // Both edges are inclusive, so the pixel column and row at the far edges count as
            // inside.
            return mouseX >= method_46426() && mouseX <= method_46426() + field_22758
                    && mouseY >= method_46427() && mouseY <= method_55443();
        }

        // --- Custom scrolling helpers ---
        private int visibleHeight() {
            return this.field_22759;
        }

        private int contentHeight() {
            return this.method_25396().size() * getRowHeight();
        }

        private int maxScrollCustom() {
            // Never negative, so content shorter than the view cannot scroll.
            return Math.max(0, contentHeight() - visibleHeight());
        }

        private double getScrollAmountInternal() {
            return this.scrollAmountCustom;
        }

        @Override
        public double method_25341() {
            // Every scroll read in this file goes through here and gets the custom offset.
            return this.scrollAmountCustom;
        }

        @Override
        public void method_25307(double amount) {
            // The clamp keeps the stored offset inside the current content range whatever the
            // caller passes.
            this.scrollAmountCustom = class_3532.method_15350(amount, 0.0, maxScrollCustom());
        }

        //  — ציור רשימה עם גלילה חלקה
        @Override
        protected void method_25311(class_332 ctx, int mouseX, int mouseY, float delta) {
            // Each frame covers 30% of the remaining distance. From 0 toward 100 that gives 30,
            // then 51, then 65.7, and so on. Once a step would move less than 0.2 px (under about
            // 0.67 px left), it snaps to the target. The speed therefore depends on the frame
            // rate.
            double current = method_25341();
            int max = maxScrollCustom();
            // A NaN target would make every later eased value NaN, so it is reset to the current
            // offset.
            if (Double.isNaN(targetScroll)) targetScroll = current;
            targetScroll = class_3532.method_15350(targetScroll, 0, max);
            double eased = current + (targetScroll - current) * 0.3;
            if (Math.abs(eased - current) < 0.2) eased = targetScroll;
            method_25307(eased);

            int itemCount = method_25396().size();
            double scroll = method_25341();

            int rowLeft = method_46426();
            int rowWidth = method_25322();

            for (int i = 0; i < itemCount; i++) {
                // Screen-space top of the row. The int cast drops the fractional part of the eased
                // offset.
                int rowTop = method_25337(i) - (int) scroll;
                int rowHeight = getRowHeight();
                int rowBottom = rowTop + rowHeight;
                // Only rows fully outside the view are skipped; a row that overlaps it at all is
                // drawn whole.
                if (rowBottom < method_46427() || rowTop > method_55443()) continue;

                // The bottom is exclusive, so a boundary pixel is hovered on only one row.
                boolean hoveredEntry = mouseX >= rowLeft && mouseX <= rowLeft + rowWidth
                        && mouseY >= rowTop && mouseY < rowBottom;
                // The selected row gets a translucent highlight inset by 1 px.
                if (method_25334() == method_25396().get(i)) {
                    ctx.method_25294(rowLeft + 1, rowTop + 1, rowLeft + rowWidth - 1, rowBottom - 1, 0x80FFFFFF);
                }
                // Arguments follow Entry's render signature: index, y, x, width, height.
                this.method_25396().get(i).method_25343(ctx, i, rowTop, rowLeft, rowWidth, rowHeight, mouseX, mouseY, hoveredEntry, delta);
            }

            // scrollbar
            renderScrollBar(ctx, mouseX, mouseY);
        }

        //  — לחיצות בסקרולבר וברשימה, בלי לקפוץ לאפס
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Only the left button is checked against the scrollbar.
            if (button == 0) {
                // Hit area: right edge of list
                int sx = method_25329();
                int sy = method_46427();
                int sh = (method_55443() - method_46427());
                // The press target is 6 px wide. It only counts when there is something to scroll.
                int sw = 6;
                if (mouseX >= sx && mouseX <= sx + sw && mouseY >= sy && mouseY <= sy + sh && method_25331() > 0) {
                    // Thumb height is the view's share of the content, clamped to [32, sh − 8].
                    // Example: sh 184 and content 390 give 86. Scroll 100 with max 206 puts the
                    // thumb top at 100 × 98 / 206 = 47.
                    int thumbH = (int) (sh * ((float) sh / method_25317()));
                    thumbH = class_3532.method_15340(thumbH, 32, sh - 8);
                    int thumbY = (int) (method_25341()) * (sh - thumbH) / Math.max(1, method_25331());
                    if (mouseY >= sy + thumbY && mouseY <= sy + thumbY + thumbH) {
                        draggingScrollbar = true;
                        // Grabbing the thumb starts a drag; method_25403 moves it from then on.
                        dragThumbOffsetY = (int) (mouseY - (sy + thumbY));
                        return true;
                    } else {
                        int track = Math.max(1, sh - thumbH);
                        int clickY = (int) mouseY - sy;
                        // Centres the thumb on the click, then clamps to the track. Example: thumb
                        // 86, track 98, click at 80 gives (80 − 43) / 98 ≈ 0.378, a target of
                        // about 78 when the max is 206. A click at 150 clamps to 1, the very end.
                        double ratio = class_3532.method_15350((double) (clickY - thumbH / 2) / track, 0, 1);
                        targetScroll = ratio * (maxScrollCustom());
                        return true;
                    }
                }
            }

            if (mouseX >= method_46426() && mouseX <= method_46426() + field_22758
                    && mouseY >= method_46427() && mouseY <= method_55443()) {

                // Shift + Left click toggles DEBUG_MODE
                if (button == 0 && class_437.method_25442()) {
                    DEBUG_MODE = !DEBUG_MODE;
                    class_310 mc = class_310.method_1551();
                    mc.method_1566().method_1999(class_370.method_29047(
                            mc,
                            class_370.class_9037.field_47583,
                            class_2561.method_43470("Waypoint Debug Mode"),
                            class_2561.method_43470(DEBUG_MODE ? "Enabled" : "Disabled")
                    ));
                    System.out.println("[WaypointList] DEBUG MODE = " + DEBUG_MODE);
                    return true;
                }

                double relY = mouseY - method_46427();
                // Adds the offset before dividing by the row height. Example: top 148, pointer y
                // 200, offset 50, row 39 gives (52 + 50) / 39, index 2.
                int index = (int) ((relY + this.method_25341()) / getRowHeight());
                if (index >= 0 && index < this.method_25396().size()) {
                    Entry entry = this.method_25396().get(index);
                    // A row becomes selected and plays the click sound only when the entry reports
                    // the press as handled.
                    if (entry.method_25402(mouseX, mouseY, button)) {
                        this.method_25313(entry);
                        this.method_25354(class_310.method_1551().method_1483()); // click sound
                        return true;
                    }
                }
                return super.method_25402(mouseX, mouseY, button);
            }
            return super.method_25402(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {
            // Maps the thumb's top, kept at the grab offset under the pointer, linearly onto the
            // scroll range. Example: sy 148, pointer 250, offset 10 gives thumbY 92; with track 98
            // the ratio is 0.939 of the max.
            if (draggingScrollbar && button == 0) {
                int sy = method_46427();
                int sh = (method_55443() - method_46427());
                int thumbH = (int) (sh * ((float) sh / method_25317()));
                thumbH = class_3532.method_15340(thumbH, 32, sh - 8);
                int track = Math.max(1, sh - thumbH);
                int thumbY = (int) mouseY - sy - dragThumbOffsetY;
                thumbY = class_3532.method_15340(thumbY, 0, track);
                double ratio = thumbY / (double) track;
                targetScroll = ratio * Math.max(0, method_25331());
                return true;
            }
            return super.method_25403(mouseX, mouseY, button, dx, dy);
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            // Ends a thumb drag and consumes the release wherever it happens; the screen forwards
            // it for that reason.
            if (button == 0 && draggingScrollbar) {
                draggingScrollbar = false;
                return true;
            }
            return super.method_25406(mouseX, mouseY, button);
        }

        // ===== Scrollbar helpers =====

        protected int method_25329() { // x-position of scrollbar
            // 4 px past the list's right edge, outside the list's own bounds.
            return method_46426() + field_22758 + 4;
        }
        protected int getScrollbarPositionX() { return method_25329(); }

        public boolean isOverScrollbar(double mouseX, double mouseY) {
            int sx = method_25329();
            int sy = method_46427();
            int sh = (method_55443() - method_46427());
            // 8 px wide, the same width as the track drawn by the three-argument renderScrollBar.
            int sw = 8; // match render width
            return mouseX >= sx && mouseX <= sx + sw && mouseY >= sy && mouseY <= sy + sh;
        }

        /**
         * Draws only a 6 px thumb, with no track or hover state.
         */
        private void renderScrollBar(class_332 ctx) {
            if (method_25331() <= 0) return;
            int scrollbarX = getScrollbarPositionX();
            int scrollbarY = method_46427();
            int scrollbarHeight = (method_55443() - method_46427());
            int thumbHeight = (int) (scrollbarHeight * ((float) scrollbarHeight / method_25317()));
            thumbHeight = class_3532.method_15340(thumbHeight, 32, scrollbarHeight - 8);
            int thumbY = (int) (method_25341()) * (scrollbarHeight - thumbHeight) / Math.max(1, method_25331());

            
            ctx.method_25294(scrollbarX, scrollbarY + thumbY, scrollbarX + 6, scrollbarY + thumbY + thumbHeight, 0x80FFFFFF);
        }

        private void renderScrollBar(class_332 ctx, int mouseX, int mouseY) {
            // Nothing is drawn when there is no scroll range.
            if (method_25331() <= 0) return;
            int sx = getScrollbarPositionX();
            int sy = method_46427();
            int sh = (method_55443() - method_46427());
            int sw = 8;

            // track background
            ctx.method_25294(sx, sy, sx + sw, sy + sh, 0x30000000);

            // Same thumb size and position formula as the press and drag handlers, so what is
            // drawn matches what is hit.
            int thumbH = (int) (sh * ((float) sh / method_25317()));
            thumbH = class_3532.method_15340(thumbH, 32, sh - 8);
            int thumbY = (int) (method_25341()) * (sh - thumbH) / Math.max(1, method_25331());

            // hover highlight
            boolean overThumb = mouseX >= sx && mouseX <= sx + sw && mouseY >= sy + thumbY && mouseY <= sy + thumbY + thumbH;
            // The thumb gets a more opaque white while the pointer is over it.
            int color = overThumb ? 0xA0FFFFFF : 0x80FFFFFF;
            ctx.method_25294(sx, sy + thumbY, sx + sw, sy + thumbY + thumbH, color);
            // borders and pill-style grip for better contrast
            ctx.method_49601(sx, sy + thumbY, sw, thumbH, 0xFF000000);
            // Two grip marks, each a 1 px black line with a shorter white line beside it, 3 to 5
            // px from the thumb's top and bottom ends.
            int cx1 = sx + 2, cx2 = sx + sw - 3;
            ctx.method_25294(cx1, sy + thumbY + 4, cx2, sy + thumbY + 5, 0xFF000000);
            ctx.method_25294(cx1 + 1, sy + thumbY + 3, cx2 - 1, sy + thumbY + 4, 0xFFFFFFFF);
            ctx.method_25294(cx1, sy + thumbY + thumbH - 5, cx2, sy + thumbY + thumbH - 4, 0xFF000000);
            ctx.method_25294(cx1 + 1, sy + thumbY + thumbH - 4, cx2 - 1, sy + thumbY + thumbH - 3, 0xFFFFFFFF);
        }

        // Expose protected methods for parent access
        public void publicClear() { 
            // Clears the list by replacing the entries with an empty list.
            this.method_25314(new ArrayList<>()); // Clear all entries
        }
        public void publicAdd(Entry e) { 
            // Entries are appended in the order refreshList supplies them.
            super.method_25321(e); // Add entry using the parent's add method
        }

        @Nullable
        @Override
        public class_364 method_25399() {
            return super.method_25336();
        }
    }

    @Environment(EnvType.CLIENT)
    static class Entry extends class_4280.class_4281<Entry> {
        private final Waypoint w;
        private final WaypointScreen screen;

        /**
         * Not final because the constructor's lambda reads this field, and a blank final may not
         * be read in a lambda before it is assigned.
         */
        private class_4185 toggleBtn;
        private final class_4185 renameBtn;
        private final class_4185 deleteBtn;

        //  — מערכת ל־double-click

        private long lastClickTime = 0;

        Entry(Waypoint w, WaypointScreen screen) {
            this.w = w;
            this.screen = screen;

            this.toggleBtn = class_4185.method_46430(class_2561.method_43470(w.enabled ? "☑" : "☐"),
                    b -> {
                        // Flips the flag and the label at once. It is saved only when a world is
                        // loaded; otherwise the change stays in memory only.
                        w.enabled = !w.enabled;
                        toggleBtn.method_25355(class_2561.method_43470(w.enabled ? "☑" : "☐"));
                        class_638 world = class_310.method_1551().field_1687;
                        if (world != null) {
                            String msg = w.enabled ? "Visible on Minimap" : "Hidden on Minimap";
                            WaypointToast.show("Waypoint Updated", w.name + " " + msg);
                            WaypointManager.save(world);
                        }
                    })
                    .method_46434(0,0,20,20).method_46431();

            this.renameBtn = class_4185.method_46430(class_2561.method_43470("✎"), b -> openRename())
                    .method_46434(0,0,20,20).method_46431();

            // Removes, saves and reloads while holding the lock on the WaypointManager class, then
            // rebuilds the rows, which discards this entry. Without a world the press does
            // nothing.
            this.deleteBtn = class_4185.method_46430(class_2561.method_43470("✖"), b -> {
                        class_310 mc = class_310.method_1551();
                        class_638 world = mc.field_1687;
                        if (world == null) return;
                        synchronized (WaypointManager.class) {
                            WaypointManager.remove(w);
                            WaypointManager.save(world);
                            WaypointManager.loadForWorld(world);
                        }
                        screen.refreshList();
                        WaypointToast.show("Waypoint Deleted", w.name + " removed");
                    })
                    .method_46434(0,0,20,20).method_46431();
        }

        private void openRename() {
            // The rename screen returns to this entry's parent screen.
            class_310.method_1551().method_1507(new RenameScreen(screen, w));
        }

        @Override
        public void method_25343(class_332 ctx, int index, int y, int x, int entryWidth, int entryHeight,
                           int mouseX, int mouseY, boolean hovered, float tickDelta) {

            class_327 tr = class_310.method_1551().field_1772;
            int left = x;
            // Scrollbar reserved area; ensure name text breathes
            int right = x + entryWidth - 8;

            int textLeft = left + 22;

            // center vertically of the full entry height to ensure visibility even in zoom
            int centerY = y + (entryHeight / 2);

            // Color square
            int squareSize = 14;
            int squareTop = centerY - squareSize / 2;
            // Forces full alpha: 0xD0FF becomes 0xFF00D0FF.
            int col = w.color | 0xFF000000;
            ctx.method_25294(left, squareTop, left + squareSize, squareTop + squareSize, col);
            ctx.method_49601(left, squareTop, squareSize, squareSize, 0xFF000000);

            // Name + coords, vertically centered
            String line = w.name + "  (" + w.x + ", " + w.y + ", " + w.z + ")";
            // Centres the font height on the row, plus 1 px. Example: font height 9 and centerY
            // 167 give 164.
            int textBaseline = centerY - tr.field_2000 / 2 + 1;
            ctx.method_51433(tr, line, textLeft, textBaseline, 0xFFFFFF, false);

            // Buttons — סביב centerY
            int buttonY = centerY - 10; // 20px height

            // Toggle (left)
            this.toggleBtn.method_48229(left + 2, buttonY);
            // Order right-to-left: delete at right, rename next
            this.deleteBtn.method_48229(right - 20, buttonY);
            this.renameBtn.method_48229(right - 40, buttonY);
            // Drawn after the text, so the buttons sit over a long name.
            this.toggleBtn.method_25394(ctx, mouseX, mouseY, tickDelta);
            this.deleteBtn.method_25394(ctx, mouseX, mouseY, tickDelta);
            this.renameBtn.method_25394(ctx, mouseX, mouseY, tickDelta);
        }

        //  — דאבל-קליק מטלפרט אל נקודת הציון
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            class_310 mc = class_310.method_1551();

            // A press handled by a button returns before the timer is touched, so it never counts
            // toward a double-click.
            if (toggleBtn.method_25402(mouseX, mouseY, button)) return true;
            if (renameBtn.method_25402(mouseX, mouseY, button)) return true;
            if (deleteBtn.method_25402(mouseX, mouseY, button)) return true;

            long currentTime = System.currentTimeMillis();
            // Two presses on the same row outside its buttons, under 300 ms apart, with any mouse
            // button. A player and a world are both required.
            if (currentTime - lastClickTime < 300 && mc.field_1724 != null && mc.field_1687 != null) {
                boolean singleplayer = mc.method_1496();
                boolean creative = mc.field_1724.method_31549().field_7477;

                // Capture waypoint data into local variables
                final double tx = w.x + 0.5;
                final double ty = w.y + 1;
                final double tz = w.z + 0.5;
                final String wpName = w.name;

                // Deferred to the client thread. The mode flags were read at the double-click.
                mc.execute(() -> {
                    if (singleplayer || creative) {
                        // The integrated-server path runs only when a server instance exists.
                        // Otherwise it sets the client player's position directly.
                        if (mc.method_1496() && mc.method_1576() != null) {
                            class_3222 serverPlayer = mc.method_1576().method_3760().method_14602(mc.field_1724.method_5667());
                            if (serverPlayer != null) {
                                class_3218 serverWorld = serverPlayer.method_51469();

                                // The server's player and world belong to its own thread, so the
                                // move runs there.
                                mc.method_1576().execute(() -> {
                                    // Called with the target's chunk coordinates: >> 4 divides the
                                    // floored block coordinate by 16, rounding down, so 10.5 gives
                                    // chunk 0 and −4.5 gives −5, then chunk −1.
                                    serverWorld.method_14178().method_12246(
                                            class_3532.method_15357(tx) >> 4,
                                            class_3532.method_15357(tz) >> 4
                                    );

                                    // Keeps the player's current yaw and pitch.
                                    serverPlayer.method_14251(serverWorld, tx, ty, tz, serverPlayer.method_36454(), serverPlayer.method_36455());
                                });

                                // Shown as soon as the move is queued, before the server thread
                                // has run it. The screen then closes.
                                WaypointToast.show("Teleported", "Arrived at " + wpName);

                                mc.method_1507(null);
                            }
                        } else {
                            // Only the client-side position is set on this path.
                            mc.field_1724.method_5814(tx, ty, tz);
                            WaypointToast.show("Teleported", "Arrived at " + wpName);
                            mc.method_1507(null);
                        }
                    } else {
                        // Multiplayer without creative - use TeleportHelper. Floored, as a cast
                        // would move negative block centres one block toward zero.
                        TeleportHelper.teleportTo(
                                class_3532.method_15357(tx),
                                (int) ty,
                                class_3532.method_15357(tz),
                                wpName
                        );
                    }
                });

                // The timer restarts from this press, so a third quick press teleports again.
                lastClickTime = currentTime;
                return true;
            }

            // Any other press only starts a new window.
            lastClickTime = currentTime;
            return super.method_25402(mouseX, mouseY, button);
        }

        @Override
        public class_2561 method_37006() { return class_2561.method_43473(); }
    }

    @Environment(EnvType.CLIENT)
    static class RenameScreen extends class_437 {
        private final WaypointScreen parent;
        private final Waypoint w;
        private class_342 field;
        private class_4185 ok, cancel;

        RenameScreen(WaypointScreen parent, Waypoint w) {
            super(class_2561.method_43470("Rename Waypoint"));
            this.parent = parent;
            this.w = w;
        }

        @Override
        protected void method_25426() {
            // The field is 220 px wide and centred, 30 px above the middle.
            int wWidth = 220; // רוחב שדה
            this.field = new class_342(this.field_22793, this.field_22789/2 - wWidth/2, this.field_22790/2 - 30, wWidth, 20, class_2561.method_43470(""));
            // Pre-filled with the current name.
            this.field.method_1852(w.name);
            method_37063(this.field);
            method_48265(this.field);

            this.ok = class_4185.method_46430(class_2561.method_43470("OK"), b -> {
                // Surrounding whitespace is dropped, so "  Base " becomes "Base". An all-blank
                // entry leaves the screen open and changes nothing.
                String newName = this.field.method_1882().trim();
                if (newName.isEmpty()) return;
                class_638 world = class_310.method_1551().field_1687;
                // Without a world nothing is renamed, but the screen still returns to its parent.
                if (world != null) {
                    WaypointManager.rename(w, newName);
                    parent.refreshList();
                    WaypointToast.show("Waypoint Renamed", "Renamed to " + newName);
                }
                class_310.method_1551().method_1507(parent);
            }).method_46434(this.field_22789/2 - 60, this.field_22790/2 + 2, 54, 20).method_46431();
            this.cancel = class_4185.method_46430(class_2561.method_43470("Cancel"),
                    b -> class_310.method_1551().method_1507(parent)
            ).method_46434(this.field_22789/2 + 6, this.field_22790/2 + 2, 54, 20).method_46431();
            method_37063(this.ok);
            method_37063(this.cancel);
        }

        @Override
        public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
            // Background first, then the title 60 px above the middle, then super's drawing, and
            // the text field last so it sits on top.
            this.method_25420(ctx, mouseX, mouseY, delta);
            ctx.method_27534(this.field_22793, this.field_22785, this.field_22789/2, this.field_22790/2 - 60, 0xFFFFFF);
            super.method_25394(ctx, mouseX, mouseY, delta);
            this.field.method_25394(ctx, mouseX, mouseY, delta);
        }

        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            // Enter and keypad Enter act like OK. Escape returns to the parent without renaming.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { ok.method_25306(); return true; }
            // Enter calls the same OK handler, so blank names are ignored there as well.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) { class_310.method_1551().method_1507(parent); return true; }
            return super.method_25404(keyCode, scanCode, modifiers);
        }
    }
}
