/*
 * Shows a centered panel that lists the players from the client's network handler, sorted by name
 * and narrowed by a search string, and sends a command that either moves the local player to the
 * selected player or brings that player here. Initialization builds the widgets and calls
 * refreshList to fill the nested PlayerList. Every change to the selection or to the confirmation
 * state goes through updateButtons, which decides which buttons are active. Actions pass through
 * onActionRequested, which checks a static cooldown and can open a confirmation overlay before
 * doTeleportTo or doBringHere runs. Rendering recomputes the layout every frame, and the input
 * overrides route scroll, click, drag and release to the list, which eases its own scroll offset
 * toward a target.
 */
package minimap;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_640;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class PlayerTeleportScreen extends class_437 {
    /**
     * Assigned only during initialization. refreshList, getSelected and the input handlers check
     * it for null because they can run before that.
     */
    private PlayerList list;
    private class_4185 btnToPlayer;
    private class_4185 btnBringHere;
    private class_4185 btnClose;
    private class_342 searchBox;
    /**
     * Always trimmed and lowercase, so a case-insensitive contains test against each lowercased
     * name is enough. The empty string means no filtering.
     */
    private String filter = "";
    // confirmation modal state
    private boolean showingConfirm = false;
    /**
     * Only "to" is tested anywhere, so any other value, including null, runs doBringHere when
     * confirmed.
     */
    private String pendingAction = null; // "to" or "here"
    private class_4185 btnConfirmYes;
    private class_4185 btnConfirmNo;
    // global cooldown across opens
    private static long lastTeleportMs = 0;
    /**
     * Set only when an action runs, and used by initialization to reselect the same player the
     * next time the screen is built.
     */
    private static String lastSelectedName = null;

    /**
     * The title passed here is drawn centered at the top of the panel by the render override.
     */
    public PlayerTeleportScreen() {
        super(class_2561.method_43470("Players"));
    }

    @Override
    protected void method_25426() {
        class_310 mc = class_310.method_1551();
        class_327 tr = mc.field_1772;
    // These bounds only matter until the first frame. The render override repositions the list,
    // the buttons and the search box inside the centered window on every frame.
    int left = 16;
    int right = this.field_22789 - 16;
    int top = 28;
    int bottom = this.field_22790 - 48; // leave room for bottom buttons

        // Search box
    this.searchBox = new class_342(tr, left, 8, right - left, 16, class_2561.method_43470("Search"));
        this.searchBox.method_1880(64);
        this.searchBox.method_47404(class_2561.method_43470("Search players..."));
        // Each edit replaces the filter and rebuilds the whole list, so the list always matches
        // the current search text. Null text is treated as empty.
        this.searchBox.method_1863(s -> {
            this.filter = s == null ? "" : s.trim().toLowerCase();
            refreshList();
        });
        this.method_25429(this.searchBox);
        this.method_48265(this.searchBox);

    // Player list
    this.list = new PlayerList(mc, (right - left), (bottom - top), top, bottom);
    // Overwritten each frame by render, which passes the window-relative bounds.
    this.list.setDimensions(left, top, (right - left), (bottom - top));
        this.method_25429(this.list);

        // Buttons
        int btnW = 150;
        // The button row starts at the screen bottom minus 32. Render moves it to the bottom of
        // the window.
        int gap = 6;
        int rowY = this.field_22790 - 32;
        int cx = this.field_22789 / 2;
    // Both action buttons go through onActionRequested rather than straight to the action, so the
    // cooldown and the optional confirmation apply to clicks as well as to Enter and double
    // clicks.
    this.btnToPlayer = class_4185.method_46430(class_2561.method_43470("Teleport to Player"), b -> onActionRequested("to"))
        .method_46434(cx - btnW - gap, rowY, btnW, 20).method_46431();
    this.btnBringHere = class_4185.method_46430(class_2561.method_43470("Bring Player Here"), b -> onActionRequested("here"))
        .method_46434(cx + gap, rowY, btnW, 20).method_46431();
    this.btnClose = class_4185.method_46430(class_2561.method_43470("Close"), b -> this.method_25419())
        .method_46434(16, rowY, 72, 20).method_46431();

        this.method_37063(this.btnToPlayer);
        this.method_37063(this.btnBringHere);
        this.method_37063(this.btnClose);
        // Confirmation dialog buttons (centered when active)
        this.btnConfirmYes = class_4185.method_46430(class_2561.method_43470("Yes"), b -> {
            // Yes replays the stored action. Anything other than "to" brings the player here.
            if ("to".equals(pendingAction)) doTeleportTo(); else doBringHere();
        }).method_46434(0, 0, 80, 20).method_46431();
        this.btnConfirmNo = class_4185.method_46430(class_2561.method_43470("No"), b -> {
            showingConfirm = false; pendingAction = null; updateButtons();
        }).method_46434(0, 0, 80, 20).method_46431();
        // Both confirmation buttons start at (0,0). updateButtons keeps them inactive until a
        // confirmation opens, and render positions and draws them only while showingConfirm is
        // true.
        this.method_37063(this.btnConfirmYes);
        this.method_37063(this.btnConfirmNo);

        // The list must be filled before the restore loop below, because that loop searches the
        // list's children.
        refreshList();
        // restore last selection if applicable
        if (lastSelectedName != null && this.list != null) {
            // Compares names case-insensitively and selects the first match. If the remembered
            // player is no longer listed, nothing is selected and the action buttons stay
            // inactive.
            List<PlayerEntry> ch = this.list.method_25396();
            for (int i=0;i<ch.size();i++) {
                PlayerEntry e = ch.get(i);
                if (e != null && lastSelectedName.equalsIgnoreCase(e.name)) {
                    this.list.method_25313(e);
                    break;
                }
            }
        }
        updateButtons();
    }

    /**
     * The list is cleared before the connection check. With no client or network handler, the list
     * is left empty rather than stale.
     */
    private void refreshList() {
        if (this.list == null) return;
        this.list.publicClear();
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.method_1562() == null) return;
        // The handler's entries are copied into a new ArrayList so the sort does not touch the
        // source collection. For example, "carl", "Bob" and "alex" sort as alex, Bob, carl.
        List<class_640> entries = new ArrayList<>(mc.method_1562().method_2880());
        // sort alphabetically
        entries.sort((a, b) -> a.method_2966().getName().compareToIgnoreCase(b.method_2966().getName()));
        for (class_640 e : entries) {
            String name = e.method_2966().getName();
            // A filter of "al" keeps "Alex" and "Sal" but drops "Bob". A null name is dropped
            // whenever a filter is set.
            if (!this.filter.isEmpty() && (name == null || !name.toLowerCase().contains(this.filter))) continue;
            this.list.publicAdd(new PlayerEntry(e, this));
        }
    }

    /**
     * Returns null before initialization and whenever no row is selected.
     */
    private PlayerEntry getSelected() {
        return this.list == null ? null : this.list.method_25334();
    }

    /**
     * The action buttons are active only with a selection and no open confirmation. The Yes and No
     * buttons are active exactly while confirming. The null checks allow calls before all buttons
     * exist.
     */
    private void updateButtons() {
        boolean hasSel = getSelected() != null;
    if (this.btnToPlayer != null) this.btnToPlayer.field_22763 = hasSel && !showingConfirm;
    if (this.btnBringHere != null) this.btnBringHere.field_22763 = hasSel && !showingConfirm;
    if (this.btnConfirmYes != null) this.btnConfirmYes.field_22763 = showingConfirm;
    if (this.btnConfirmNo != null) this.btnConfirmNo.field_22763 = showingConfirm;
    }

    /**
     * The cooldown is checked here, when the action is requested, and not again when Yes or Enter
     * confirms it later.
     */
    private void onActionRequested(String action) {
        PlayerEntry sel = getSelected();
        if (sel == null) return;
        // cooldown
        int cd = Math.max(0, MinimapConfig.teleportCooldownMs);
        // A negative configured cooldown clamps to 0, which disables the check. With a 2000 ms
        // cooldown, a last send at 10000 and now at 10500, remain is 1500, so a warning toast
        // appears and nothing is sent.
        long now = System.currentTimeMillis();
        if (cd > 0 && now - lastTeleportMs < cd) {
            int remain = (int)(cd - (now - lastTeleportMs));
            MinimapToasts.warn("Teleport", "Please wait " + remain + " ms");
            return;
        }
        // When confirmation is enabled, this only records the action and opens the overlay. The
        // Yes button or Enter then calls doTeleportTo or doBringHere.
        if (MinimapConfig.confirmTeleportActions) {
            showingConfirm = true;
            pendingAction = action;
            updateButtons();
            return;
        }
        if ("to".equals(action)) doTeleportTo(); else doBringHere();
    }
    /**
     * Records the selected name before checking for a local player and its connection. If either
     * is missing, it returns without sending, stamping the cooldown or closing the confirmation.
     */
    private void doTeleportTo() {
        PlayerEntry sel = getSelected();
        if (sel == null) return;
        lastSelectedName = sel.name;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1724.field_3944 == null) return;
        String target = sel.name;
        String cmd;
        // In request mode, every "%player%" in the configured template becomes the target name.
        // Otherwise a plain tp command moves the local player, by profile name, onto the target.
        if (MinimapConfig.sendTeleportRequest) {
            cmd = MinimapConfig.requestCmdTo.replace("%player%", target);
        } else {
            String you = mc.field_1724.method_7334().getName();
            cmd = "tp " + you + " " + target;
        }
        // The command string has no leading slash and is handed to the local player's connection
        // field.
        mc.field_1724.field_3944.method_45730(cmd);
        // The timestamp is taken after sending, so the next request is measured from this send.
        lastTeleportMs = System.currentTimeMillis();
        if (MinimapConfig.sendTeleportRequest) MinimapToasts.info("Teleport", "Request to go to " + target + " sent");
        else MinimapToasts.info("Teleport", "Teleported to " + target);
        // Closing the confirmation and refreshing the buttons re-enables the action buttons while
        // the selection stays.
        showingConfirm = false; pendingAction = null;
        updateButtons();
    }

    /**
     * Mirrors doTeleportTo, but uses the "here" request template, or a tp command with target and
     * local player swapped, so the target is moved to the local player.
     */
    private void doBringHere() {
        PlayerEntry sel = getSelected();
        if (sel == null) return;
        lastSelectedName = sel.name;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1724.field_3944 == null) return;
        String target = sel.name;
        String cmd;
        if (MinimapConfig.sendTeleportRequest) {
            cmd = MinimapConfig.requestCmdHere.replace("%player%", target);
        } else {
            String you = mc.field_1724.method_7334().getName();
            cmd = "tp " + target + " " + you;
        }
        mc.field_1724.field_3944.method_45730(cmd);
        lastTeleportMs = System.currentTimeMillis();
        if (MinimapConfig.sendTeleportRequest) MinimapToasts.info("Teleport", "Request to bring " + target + " sent");
        else MinimapToasts.info("Teleport", "Brought " + target + " to you");
        showingConfirm = false; pendingAction = null;
        updateButtons();
    }

    /**
     * The window is half the screen width and 60% of its height, centered. On an 854x480 screen,
     * winW is 427, winH is 288, winX is 213 and winY is 96. The list then sits at (221,124) with
     * size 411x232, and the button row is at y 360.
     */
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // centered window
    int winW = (int)(this.field_22789 * 0.50);
        int winH = (int)(this.field_22790 * 0.60);
        int winX = (this.field_22789 - winW) / 2;
        int winY = (this.field_22790 - winH) / 2;

        // Update layout inside window
        if (this.list != null) {
            // Called every frame, which is why setDimensions clamps the scroll and its target
            // instead of resetting them.
            this.list.setDimensions(winX + 8, winY + 28, winW - 16, winH - 56);
        }
        int rowY = winY + winH - 24;
        if (this.btnClose != null) this.btnClose.method_48229(winX + 8, rowY);
        // The two action buttons straddle the window center with a 3 px margin on each side. To
        // Player ends 3 px left of center, and Bring Here starts 3 px right of it.
        if (this.btnToPlayer != null) this.btnToPlayer.method_48229(winX + winW / 2 - this.btnToPlayer.method_25368() - 3, rowY);
        if (this.btnBringHere != null) this.btnBringHere.method_48229(winX + winW / 2 + 3, rowY);
        if (this.searchBox != null) {
            this.searchBox.method_46421(winX + 8);
            this.searchBox.method_46419(winY + 8);
            this.searchBox.method_25358(winW - 16);
        }

        // Panel background
        ctx.method_25294(winX, winY, winX + winW, winY + winH, 0xFF202020);
        // The fill comes first, then the border and the title, then the widgets. The confirmation
        // overlay is drawn last so it covers everything else.
        ctx.method_49601(winX, winY, winW, winH, 0xFFFFFFFF);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, winY + 8, 0xFFFFFF);

        if (this.list != null) this.list.method_25394(ctx, mouseX, mouseY, delta);
        if (this.btnClose != null) this.btnClose.method_25394(ctx, mouseX, mouseY, delta);
        if (this.btnToPlayer != null) this.btnToPlayer.method_25394(ctx, mouseX, mouseY, delta);
        if (this.btnBringHere != null) this.btnBringHere.method_25394(ctx, mouseX, mouseY, delta);
        if (this.searchBox != null) this.searchBox.method_25394(ctx, mouseX, mouseY, delta);

        // Confirmation dialog over window
        if (showingConfirm) {
            // The box is 64 px high and at most 280 px wide. In the 427x288 example, boxW is 280,
            // bx is 286 and by is 208, and both buttons sit at y 248, 8 px on either side of the
            // center.
            int bw = 80; int gap = 8;
            int cx = winX + winW / 2;
            int boxW = Math.min(280, winW - 24);
            int boxH = 64;
            int bx = winX + (winW - boxW)/2;
            int by = winY + (winH - boxH)/2;
            ctx.method_25294(bx, by, bx + boxW, by + boxH, 0xC0101010);
            ctx.method_49601(bx, by, boxW, boxH, 0xFFFFFFFF);
            String msg = "Confirm teleport " + ("to".equals(pendingAction) ? "to player?" : "bring player here?");
            ctx.method_27534(this.field_22793, class_2561.method_43470(msg), cx, by + 14, 0xFFFFFF);
            if (this.btnConfirmYes != null) this.btnConfirmYes.method_48229(cx - bw - gap, by + boxH - 24);
            if (this.btnConfirmNo != null) this.btnConfirmNo.method_48229(cx + gap, by + boxH - 24);
            if (this.btnConfirmYes != null) this.btnConfirmYes.method_25394(ctx, mouseX, mouseY, delta);
            if (this.btnConfirmNo != null) this.btnConfirmNo.method_25394(ctx, mouseX, mouseY, delta);
        }
    }

    /**
     * A three-argument scroll entry point that forwards to the list's own three-argument variant.
     * It does so only when no confirmation is open and the pointer is over the list or its
     * scrollbar. Otherwise it passes to the superclass four-argument handler with a horizontal
     * amount of 0.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (!showingConfirm && this.list != null && (this.list.method_25405(mouseX, mouseY) || this.list.isOverScrollbar(mouseX, mouseY))) {
            if (this.list.mouseScrolled(mouseX, mouseY, amount)) return true;
        }
        return super.method_25401(mouseX, mouseY, 0, amount);
    }

    /**
     * The list's scroll handler always returns true, so the superclass sees the event only when
     * the pointer is elsewhere or a confirmation is open.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!showingConfirm && this.list != null && (this.list.method_25405(mouseX, mouseY) || this.list.isOverScrollbar(mouseX, mouseY))) {
            if (this.list.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * While confirming, Yes and No get the click first, and any other click is consumed. Nothing
     * behind the overlay can change the selection.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (showingConfirm) {
            if (this.btnConfirmYes != null && this.btnConfirmYes.method_25402(mouseX, mouseY, button)) return true;
            if (this.btnConfirmNo != null && this.btnConfirmNo.method_25402(mouseX, mouseY, button)) return true;
            return true; // block other clicks while confirming
        }
        // The scrollbar lies 4 px to the right of the list bounds. Without the isOverScrollbar
        // test, clicks on it would never reach the list.
        if (this.list != null && (this.list.method_25405(mouseX, mouseY) || this.list.isOverScrollbar(mouseX, mouseY))) {
            if (this.list.method_25402(mouseX, mouseY, button)) return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Only a scrollbar drag started by the list consumes drag events. Other drags fall through
        // to the superclass.
        if (!showingConfirm && this.list != null && (this.list.method_25405(mouseX, mouseY) || this.list.isOverScrollbar(mouseX, mouseY))) {
            if (this.list.method_25403(mouseX, mouseY, button, deltaX, deltaY)) return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // A thumb drag ends wherever the button is released.
        if (!showingConfirm && this.list != null && (this.list.draggingScrollbar || this.list.method_25405(mouseX, mouseY) || this.list.isOverScrollbar(mouseX, mouseY))) {
            if (this.list.method_25406(mouseX, mouseY, button)) return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Escape first closes an open confirmation, and a second Escape closes the screen. Enter
     * confirms a pending action, or requests "to" when a row is selected. Without a selection,
     * Enter falls through to the superclass.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
    if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            if (showingConfirm) { showingConfirm = false; pendingAction = null; updateButtons(); return true; }
            this.method_25419();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER) {
            if (showingConfirm) {
                if ("to".equals(pendingAction)) doTeleportTo(); else doBringHere();
                return true;
            } else if (getSelected() != null) {
                onActionRequested("to");
                return true;
            }
        }
        // navigation
    if ((keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_DOWN) && this.list != null) {
            // With three rows and the second selected (idx 1), Down moves to idx 2. A further Down
            // stays at 2, because the index is clamped to the ends rather than wrapping.
            List<PlayerEntry> ch = this.list.method_25396();
            if (!ch.isEmpty()) {
                // With nothing selected idx is -1, so Down and Up both pick the first row.
                int idx = ch.indexOf(this.list.method_25334());
        if (keyCode == GLFW.GLFW_KEY_UP) idx = Math.max(0, idx - 1);
                else idx = Math.min(ch.size()-1, idx + 1);
                this.list.method_25313(ch.get(idx));
                updateButtons();
                return true;
            }
        }
        // ctrl+F or shift+F focuses search
        if ((method_25441() || method_25442()) && keyCode == GLFW.GLFW_KEY_F && this.searchBox != null) {
            // Focus is set on the screen and on the widget itself, so typing goes into the search
            // box.
            this.method_25395(this.searchBox);
            this.searchBox.method_25365(true);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        // Clears the current screen instead of returning to an earlier one, so closing always
        // leaves the game with no screen open.
        class_310 mc = class_310.method_1551();
        if (mc != null) mc.method_1507(null);
    }

    // Inner: list widget
    @Environment(EnvType.CLIENT)
    private static class PlayerList extends class_4280<PlayerEntry> {
        /**
         * Keeps its own scroll offset in scrollAmountCustom and computes row positions from a
         * fixed ENTRY_HEIGHT. The wheel, track clicks and thumb drags only set targetScroll, and
         * the render override eases the offset toward it. It also draws its own scrollbar and
         * hit-tests it.
         */
        public final class_310 mc;
        // Adaptive entry height chosen once from options/API version
        private final int ENTRY_HEIGHT;
        /**
         * The offset that easing moves toward. It is kept within [0, maxScrollCustom] by
         * setDimensions and by each render.
         */
        private double targetScroll = 0.0;
        private boolean draggingScrollbar = false;
        /**
         * The distance from the thumb top to the pointer at grab time. Keeping it stops the thumb
         * from jumping so its top lands under the cursor.
         */
        private int dragThumbOffsetY = 0;
    /**
     * The live scroll offset in pixels. It is written only through method_25307, which clamps it.
     */
    private double scrollAmountCustom = 0.0;

        public PlayerList(class_310 mc, int width, int height, int top, int bottom) {
            super(mc, width, height, top, bottom);
            this.mc = mc;
            // The row height follows the GUI scale option, falling back to the window's scale
            // factor when the option is 0.
            int guiScale = mc.field_1690.method_42474().method_41753();
            // 0 is the Auto setting; the window holds the scale the game chose for it.
            if (guiScale == 0) guiScale = (int) mc.method_22683().method_4495();
            // The height is the base times half the GUI scale, rounded up. A base of 26 at scale 3
            // gives 39, and at scale 1 gives 13.
            int base = 26;
            try {
                // Optional.get throws if no "fabric-api" container is present. The catch rethrows
                // that as a RuntimeException, so constructing the list fails in that case.
                String apiVer = FabricLoader.getInstance().getModContainer("fabric-api").get()
                    .getMetadata().getVersion().getFriendlyString();
                if (apiVer.startsWith("0.116")) base = 34;
            } catch (Exception e) {
                    throw new RuntimeException(e);
            }
            // scale row height by guiScale / 2
            ENTRY_HEIGHT = (int)Math.ceil(base * (guiScale / 2.0F));
        }

        /**
         * Keeps the previous offset but clamps it to the new range. With 10 rows of 39 px and a
         * height of 232, the maximum is 158, so an offset of 200 becomes 158.
         */
        public void setDimensions(int left, int top, int width, int height) {
            double prevScroll = this.method_25341();
            this.method_46421(left);
            this.method_46419(top);
            this.field_22758 = width;
            this.field_22759 = height;
            // Recompute and clamp internal custom scroll
            int max = Math.max(0, (this.method_25396().size() * getRowHeight()) - this.field_22759);
            double clamped = class_3532.method_15350(prevScroll, 0.0, max);
            this.method_25307(clamped);
            // The target is clamped with the scroll, so easing does not pull toward a target that
            // is now out of range. It is not reset: this runs every frame and would undo each scroll.
            this.targetScroll = class_3532.method_15350(this.targetScroll, 0.0, max);
        }

        /**
         * Expose the superclass clear and add operations to the enclosing screen, which uses them
         * in refreshList.
         */
        public void publicClear() { this.method_25339(); }
        public void publicAdd(PlayerEntry e) { this.method_25321(e); }

    /**
     * Rows are 10 px narrower than the list, and this width is also the hover and highlight width
     * in render.
     */
    @Override public int method_25322() { // entry width (slimmer to fit in window)
            return this.field_22758 - 10;
        }
        protected int getRowHeight() { return ENTRY_HEIGHT; }
        protected int getItemHeight() { return ENTRY_HEIGHT; }
        public int getItemHeightPublic() { return ENTRY_HEIGHT; }
        /**
         * Row tops are computed without scroll. The render override subtracts the offset itself
         * when placing rows.
         */
        @Override protected int method_25337(int index) { return this.method_46427() + index * this.getRowHeight(); }
        @Override protected int method_25319(int index) { return this.method_25337(index) + this.getRowHeight(); }
        @Override protected int method_25317() { return this.method_25396().size() * this.getRowHeight(); }
        public int method_25342() { return this.method_46426(); }
    // Smooth scrolling: only sets the target, easing happens while rendering
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        // Each notch moves two rows, starting from the current eased offset rather than the
        // previous target. With 39 px rows and an amount of 1, the target becomes the current
        // offset minus 78, clamped to [0, method_25331()].
        double step = this.getRowHeight() * 2.0;
        targetScroll = class_3532.method_15350(method_25341() - (amount * step), 0, Math.max(0, this.method_25331()));
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Horizontal input is used only when there is no vertical amount, so sideways-only wheels
        // still scroll the list.
        double amt = (verticalAmount != 0) ? verticalAmount : horizontalAmount;
        double step = this.getRowHeight() * 2.0;
        targetScroll = class_3532.method_15350(method_25341() - (amt * step), 0, Math.max(0, this.method_25331()));
        return true;
    }

    // bottom edge: top + height
    public int method_55443() { return this.method_46427() + this.field_22759; }
    /**
     * The bounds are inclusive on all four edges, so a pointer exactly on the bottom edge still
     * counts as inside.
     */
    public boolean method_25405(double mouseX, double mouseY) { return mouseX >= this.method_46426() && mouseX <= this.method_46426() + this.field_22758 && mouseY >= this.method_46427() && mouseY <= this.method_55443(); }

        private int visibleHeight() { return this.field_22759; }
        private int contentHeight() { return this.method_25396().size() * this.getRowHeight(); }
    /**
     * Content height minus visible height, floored at 0. A list shorter than the viewport cannot
     * scroll.
     */
    private int maxScrollCustom() { return Math.max(0, this.contentHeight() - this.visibleHeight()); }
    private double getScrollAmountInternal() { return scrollAmountCustom; }
    public double method_25341() { return scrollAmountCustom; }
    /**
     * Every write is clamped, so scrollAmountCustom always stays within [0, maxScrollCustom].
     */
    public void method_25307(double amount) { this.scrollAmountCustom = class_3532.method_15350(amount, 0.0, this.maxScrollCustom()); }

        @Override
        protected void method_25311(class_332 ctx, int mouseX, int mouseY, float delta) {
            double current = this.method_25341();
            int max = this.maxScrollCustom();
            // A NaN target would make every eased value NaN, so it is replaced by the current
            // offset before clamping.
            if (Double.isNaN(targetScroll)) targetScroll = current;
            targetScroll = class_3532.method_15350(targetScroll, 0.0, max);
            // Smooth interpolation towards target by writing custom scroll
            double eased = current + (targetScroll - current) * 0.30;
            // Each frame closes 30% of the remaining gap. From 0 toward 78, the offset goes 23.4,
            // 39.8, 51.2 and so on. Once a step is under 0.2 px, it snaps to the target so the
            // easing ends.
            if (Math.abs(eased - current) < 0.2) eased = targetScroll;
            this.method_25307(eased);

            // custom row rendering with viewport culling
            int itemCount = this.method_25396().size();
            double scroll = this.method_25341();
            int rowLeft = this.method_46426();
            int rowWidth = this.method_25322();
            for (int i = 0; i < itemCount; i++) {
                // The offset is truncated to whole pixels. Rows lying completely above the top or
                // below the bottom are skipped, while partly visible rows are still drawn.
                int rowTop = this.method_25337(i) - (int)scroll;
                int rowHeight = this.getRowHeight();
                int rowBottom = rowTop + rowHeight;
                if (rowBottom < this.method_46427() || rowTop > this.method_55443()) continue;
                // The bottom edge is exclusive, so a pointer on the line between two rows hovers
                // only the lower one.
                boolean hoveredEntry = mouseX >= rowLeft && mouseX <= rowLeft + rowWidth && mouseY >= rowTop && mouseY < rowBottom;
                // selection highlight
                if (this.method_25334() == this.method_25396().get(i)) {
                    ctx.method_25294(rowLeft + 1, rowTop + 1, rowLeft + rowWidth - 1, rowBottom - 1, 0x80FFFFFF);
                }
                this.method_25396().get(i).method_25343(ctx, i, rowTop, rowLeft, rowWidth, rowHeight, mouseX, mouseY, hoveredEntry, delta);
            }
            // custom scrollbar
            this.renderScrollBar(ctx, mouseX, mouseY);
        }

        /**
         * The hit area is 8 px wide, starting 4 px right of the list, and spans the full list
         * height. It reports false whenever method_25331 is not positive, so a list that fits its
         * viewport has no active scrollbar.
         */
        public boolean isOverScrollbar(double mouseX, double mouseY) {
            int sx = this.method_25329();
            int sy = this.method_46427();
            int sh = this.method_55443() - this.method_46427();
            int sw = 8; // hit area slightly wider than the drawn bar
            return mouseX >= sx && mouseX <= sx + sw && mouseY >= sy && mouseY <= sy + sh && this.method_25331() > 0;
        }

        // Scrollbar sits just right of the list area
        protected int method_25329() { return this.method_46426() + this.field_22758 + 4; }
        protected int getScrollbarPositionX() { return this.method_25329(); }

        private void renderScrollBar(class_332 ctx, int mouseX, int mouseY) {
            int sx = this.method_25329();
            int sy = this.method_46427();
            int sh = this.method_55443() - this.method_46427();
            int sw = 6;
            int max = Math.max(1, this.method_25331());
            // The thumb height is the squared view height over the content height. For a view of
            // 232 and content of 390, that is about 138 px. With no rows, the ratio is infinite
            // and the cast gives Integer.MAX_VALUE, which the clamp below reduces to sh - 8.
            int thumbH = (int)(sh * ((float)sh / this.method_25317()));
            thumbH = class_3532.method_15340(thumbH, 32, sh - 8);
            // The thumb travels over sh - thumbH pixels in proportion to the offset. With
            // method_25331 at 158 and an offset of 79, thumbY is 79 * 94 / 158 = 47. Max is
            // floored at 1 to avoid division by zero.
            int thumbY = (int)this.method_25341() * (sh - thumbH) / max;
            int trackColor = 0x50000000;
            ctx.method_25294(sx, sy, sx + sw, sy + sh, trackColor);
            boolean over = isOverScrollbar(mouseX, mouseY);
            int thumbColor = over ? 0xFFA0A0A0 : 0xFF808080;
            ctx.method_25294(sx, sy + thumbY, sx + sw, sy + thumbY + thumbH, thumbColor);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // A left click on the scrollbar recomputes the thumb the same way renderScrollBar
            // does, so the hit test matches what is drawn.
            if (button == 0 && isOverScrollbar(mouseX, mouseY)) {
                int sy = this.method_46427();
                int sh = this.method_55443() - this.method_46427();
                int thumbH = class_3532.method_15340((int)(sh * ((float)sh / this.method_25317())), 32, sh - 8);
                int thumbY = (int)this.method_25341() * (sh - thumbH) / Math.max(1, this.method_25331());
                // Pressing on the thumb starts a drag that is handled by the drag and release
                // overrides.
                if (mouseY >= sy + thumbY && mouseY <= sy + thumbY + thumbH) {
                    draggingScrollbar = true;
                    dragThumbOffsetY = (int)(mouseY - (sy + thumbY));
                    return true;
                } else {
                    // Page scroll on track click
                    int track = Math.max(1, sh - thumbH);
                    // A track click centers the thumb on the pointer. With a track of 94 and a
                    // thumb of 138, a click 100 px down gives (100 - 69) / 94 ≈ 0.33, or about 52
                    // of a 158 maximum. A click at 200 clamps to 1, which is the bottom.
                    int clickY = (int)mouseY - sy;
                    double ratio = class_3532.method_15350((double)(clickY - thumbH / 2) / track, 0.0, 1.0);
                    targetScroll = ratio * this.maxScrollCustom();
                    return true;
                }
            }
            // When clicking inside list area, select the hovered row
            if (mouseX >= this.method_46426() && mouseX <= this.method_46426() + this.field_22758 && mouseY >= this.method_46427() && mouseY <= this.method_55443()) {
                double relY = mouseY - this.method_46427();
                // The row index comes from the pointer plus the offset. At 50 px down with an
                // offset of 40 and 39 px rows, 90 / 39 truncates to index 2, the third row.
                int index = (int)((relY + this.method_25341()) / this.getRowHeight());
                if (index >= 0 && index < this.method_25396().size()) {
                    // Selection and double-click handled by entry
                    PlayerEntry entry = this.method_25396().get(index);
                    // PlayerEntry's click handler always returns true, so a click on an existing
                    // row always selects it here and reports the click as handled.
                    if (entry.method_25402(mouseX, mouseY, button)) {
                        this.method_25313(entry);
                        this.method_25354(class_310.method_1551().method_1483());
                        return true;
                    }
                }
                return super.method_25402(mouseX, mouseY, button);
            }
            return super.method_25402(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
            if (draggingScrollbar && button == 0) {
                int sy = this.method_46427();
                int sh = this.method_55443() - this.method_46427();
                int thumbH = class_3532.method_15340((int)(sh * ((float)sh / this.method_25317())), 32, sh - 8);
                int track = Math.max(1, sh - thumbH);
                // The thumb top follows the pointer minus the grab offset, clamped to the track.
                // The resulting ratio scales method_25331 to set the target, so the drag also
                // eases.
                int thumbY = (int)mouseY - sy - dragThumbOffsetY;
                thumbY = class_3532.method_15340(thumbY, 0, track);
                double ratio = (double)thumbY / track;
                targetScroll = ratio * Math.max(0, this.method_25331());
                return true;
            }
            return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            // Only a left release ends a thumb drag. The screen forwards the release even when the
            // pointer has left the list.
            if (button == 0 && draggingScrollbar) {
                draggingScrollbar = false;
                return true;
            }
            return super.method_25406(mouseX, mouseY, button);
        }
        @Nullable public class_364 method_25399() { return super.method_25336(); }
    }

    // Inner: entry
    @Environment(EnvType.CLIENT)
    private static class PlayerEntry extends class_4280.class_4281<PlayerEntry> {
        /**
         * Holds a snapshot of the name and UUID taken at refresh time, plus the owning screen for
         * selection, button updates and double-click state.
         */
        final String name;
        final UUID uuid;
        final PlayerTeleportScreen parent;
        PlayerEntry(class_640 ple, PlayerTeleportScreen parent) {
            this.name = ple.method_2966().getName();
            this.uuid = ple.method_2966().getId();
            this.parent = parent;
        }
        /**
         * Returns the player's name as the entry's text.
         */
        public class_2561 method_37006() { return class_2561.method_43470(this.name); }
        public void method_25343(class_332 ctx, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // The name is drawn 4 px right of and 6 px below the row's top-left corner, in a
            // different color while hovered.
            int color = hovered ? 0xFFFFEA00 : 0xFFFFFFFF;
            ctx.method_27535(class_310.method_1551().field_1772, class_2561.method_43470(this.name), x + 4, y + 6, color);
        }
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Any button selects the row and refreshes the action buttons before the double-click
            // check. This handler always reports the click as handled.
            PlayerList list = this.parent.list;
            list.method_25313(this);
            this.parent.updateButtons();
            // double-click to teleport to player
            if (button == 0) {
                long now = System.currentTimeMillis();
                // A second left click on the same row index within 300 ms counts as a double click
                // and requests "to" like the button, through the cooldown and confirmation. The
                // click state lives on the parent screen, not on the entry.
                if (this.parent.lastClickIndex == list.method_25396().indexOf(this) && now - this.parent.lastClickTime < 300) {
                    this.parent.onActionRequested("to");
                }
                this.parent.lastClickIndex = list.method_25396().indexOf(this);
                this.parent.lastClickTime = now;
            }
            return true;
        }
    }

    /**
     * These are shared by all entries of this screen. An index of -1 means no earlier click.
     * Because the match is by index, the rows being rebuilt between two clicks can pair clicks on
     * different players at the same position.
     */
    private long lastClickTime = 0L;
    private int lastClickIndex = -1;
}
