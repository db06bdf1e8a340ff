/*
 * Lets the user edit minimap options on a staging copy. The constructor copies config values into
 * fields, the widgets change only those fields, and Save writes them back to MinimapConfig, saves,
 * reloads, reapplies keybinds and returns to the parent, while Cancel returns without writing. Key
 * rows differ: a captured key is set on its binding object at once, and Save only calls
 * applyRebinds. Every widget except the three footer buttons goes through addScrollable, which
 * records its unscrolled Y so that applyScroll can shift them all by scrollY and hide those
 * outside the band between contentTop and contentBottom.
 */
package minimap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * In-game Settings screen so users can tweak common options without command typing.
 */
@Environment(EnvType.CLIENT)
public class MinimapSettingsScreen extends class_437 {

    /**
     * Shown again by method_1507 in both the Save and the Cancel handlers.
     */
    private final class_437 parent;

    // Staged values (not persisted until Save)
    private boolean slope;
    /**
     * Kept in the slider's range by clamp here and by ValueSlider; Save narrows it to float.
     */
    private double brightness;   // 0.50..2.00
    private double saturation;   // 0.00..2.00

    // Teleport section (staged)
    private boolean confirmTp;   // confirmTeleportActions
    /**
     * The cooldown button cycles 0, 1000, 1500, 2000; a config value outside that list shows as is
     * until the first click, which finds no match, keeps index 0 and so moves to 1000.
     */
    private int cooldownMs;      // teleportCooldownMs
    /**
     * Passed to method_1888 on both command fields, when they are built and on each toggle.
     */
    private boolean sendReq;     // sendTeleportRequest
    /**
     * Only the fallback for Save; while the field exists, Save reads its trimmed text instead.
     */
    private String cmdTo;        // requestCmdTo
    private String cmdHere;      // requestCmdHere

    // Widgets
    private class_4185 slopeBtn;
    private class_4185 confirmTpBtn;
    private class_4185 cooldownBtn;
    private class_4185 sendReqBtn;
    private KeyRow zoomRow;
    private KeyRow rotateRow;
    private KeyRow addRow;
    private KeyRow toggleRow;
    private KeyRow menuRow;
    private KeyRow togglePlayersRow;
    private KeyRow playerMenuRow;
    /**
     * Null until method_25426 builds it, which is why the send-request handler and Save check it.
     */
    private class_342 cmdToField;
    private class_342 cmdHereField;

    /**
     * Staged values are read once here, so building the widgets again reuses the user's unsaved
     * edits rather than the config.
     */
    public MinimapSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Minimap Settings"));
        this.parent = parent;

        // Initialize staged values from config
        this.slope = MinimapConfig.applySlopeShading;
        // Clamped so the slider's starting position is valid even if the config holds an
        // out-of-range number.
        this.brightness = clamp(MinimapConfig.colorBrightness, 0.50D, 2.00D);
        this.saturation = clamp(MinimapConfig.colorSaturation, 0.00D, 2.00D);

        // Teleport staged values
        this.confirmTp = MinimapConfig.confirmTeleportActions;
        this.cooldownMs = MinimapConfig.teleportCooldownMs;
        this.sendReq = MinimapConfig.sendTeleportRequest;
        this.cmdTo = MinimapConfig.requestCmdTo;
        this.cmdHere = MinimapConfig.requestCmdHere;
    }

    // === Scrolling content state ===
    @Environment(EnvType.CLIENT)
    private static class ScrollItem {
        /**
         * The widget whose Y applyScroll rewrites on every pass.
         */
        final class_339 widget;
        final int baseY; // y position at scroll = 0
        ScrollItem(class_339 widget, int baseY) {
            this.widget = widget; this.baseY = baseY;
        }
    }
    /**
     * Each entry is treated on its own by applyScroll and recomputeScroll, so the order of
     * addScrollable calls does not matter.
     */
    private final List<ScrollItem> scrollItems = new ArrayList<>();
    private int contentTop;     // absolute Y where scrollable area begins
    /**
     * Wheel events count inside this band widened by 10 pixels on each side.
     */
    private int contentBottom;  // bottom line of scrollable area (above footer)
    private int scrollY = 0;    // current scroll offset
    /**
     * Stays 0 when the content fits, and method_25401 then passes the wheel event on.
     */
    private int maxScroll = 0;  // recomputed after all widgets are added
    private int scrollStartY;

    // Minimal custom slider for Brightness/Saturation
    @Environment(EnvType.CLIENT)
    private class ValueSlider extends class_357 {
        private final String label;
        private final double min, max;
        private final Consumer<Double> onChange;

        public ValueSlider(int x, int y, int w, int h, String label,
                           double min, double max, double initial,
                           Consumer<Double> onChange) {
            // For example, brightness 1.25 in 0.50..2.00 starts at (1.25 - 0.50) / 1.50 = 0.5.
            super(x, y, w, h, class_2561.method_43473(), (clamp(initial, min, max) - min) / (max - min));
            this.label = label;
            this.min = min;
            this.max = max;
            this.onChange = onChange;
            // Called here so the label shows the value before the user first drags.
            method_25346();
        }

        @Override
        protected void method_25346() {
            double v = denormalize(this.field_22753);
            // Two decimals, e.g. "Brightness: 1.25".
            this.method_25355(class_2561.method_43470(label + ": " + String.format("%.2f", v)));
        }

        @Override
        protected void method_25344() {
            double v = denormalize(this.field_22753);
            // onChange only writes the staging field; nothing reaches the config before Save.
            onChange.accept(v);
        }

        public void setValue(double v) {
            // Used by Reset; it does not call method_25344, so onChange does not fire and the
            // caller must set the staging field itself.
            this.field_22753 = normalize(v, min, max);
            method_25346();
        }

        private double normalize(double v, double min, double max) {
            return (clamp(v, min, max) - min) / (max - min);
        }
        private double denormalize(double nv) {
            // For example, 0.5 in 0.00..2.00 gives 0 + 0.5 * 2 = 1.00.
            return min + nv * (max - min);
        }
    }

    /**
     * Below lo yields lo, otherwise the smaller of v and hi.
     */
    private static double clamp(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }

    @Override
    protected void method_25426() {
        int screenW = this.field_22789;
        int screenH = this.field_22790;
        int colW = 280;
        // Centres the 280-pixel column; on a 480-wide screen x = 240 - 140 = 100.
        int x = screenW / 2 - colW / 2;

        // Scrollable area spans above the bottom button row
        this.contentTop = 40;
        // Leaves 40 pixels below the band for the footer buttons, which sit at screenH - 28.
        this.contentBottom = screenH - 40;

        // Layout begins just under the title
        int y = this.contentTop;

        // Row 1 — Slope toggle and sliders
        slopeBtn = class_4185.method_46430(class_2561.method_43470(labelSlope()), b -> {
            // The label is text fixed when the button is built, so each toggle must set it again.
            slope = !slope;
            slopeBtn.method_25355(class_2561.method_43470(labelSlope()));
        }).method_46434(x, y, colW, 20).method_46431();
        addScrollable(slopeBtn, y);

        // Rows step 26 pixels here, 24 in the teleport and key sections, and 32 between sections.
        y += 26;
        // Stored in a field declared further down because the Reset handler needs it.
        brightnessSlider = new ValueSlider(x, y, colW, 20, "Brightness", 0.50D, 2.00D, brightness,
                this::setBrightness);
        addScrollable(brightnessSlider, y);

        y += 26;
        saturationSlider = new ValueSlider(x, y, colW, 20, "Saturation", 0.00D, 2.00D, saturation,
                this::setSaturation);
        addScrollable(saturationSlider, y);

        // Teleport section — buttons/inputs
        y += 32;
        confirmTpBtn = class_4185.method_46430(class_2561.method_43470(labelConfirmTp()), b -> {
            confirmTp = !confirmTp;
            confirmTpBtn.method_25355(class_2561.method_43470(labelConfirmTp()));
        }).method_46434(x, y, colW, 20).method_46431();
        addScrollable(confirmTpBtn, y);

        y += 24;
        cooldownBtn = class_4185.method_46430(class_2561.method_43470(labelCooldown()), b -> {
            // Example cycle: 1500 is found at index 2 and becomes 2000; 2000 at index 3 wraps to
            // 0, shown as OFF.
            int[] opts = new int[]{0, 1000, 1500, 2000};
            int i = 0;
            for (int idx = 0; idx < opts.length; idx++) if (opts[idx] == cooldownMs) { i = idx; break; }
            i = (i + 1) % opts.length;
            cooldownMs = opts[i];
            cooldownBtn.method_25355(class_2561.method_43470(labelCooldown()));
        }).method_46434(x, y, colW, 20).method_46431();
        addScrollable(cooldownBtn, y);

        y += 24;
        sendReqBtn = class_4185.method_46430(class_2561.method_43470(labelSendReq()), b -> {
            sendReq = !sendReq;
            sendReqBtn.method_25355(class_2561.method_43470(labelSendReq()));
            // The fields are built after this button, so the handler checks them in case they are
            // not yet assigned.
            if (cmdToField != null) cmdToField.method_1888(sendReq);
            if (cmdHereField != null) cmdHereField.method_1888(sendReq);
        }).method_46434(x, y, colW, 20).method_46431();
        addScrollable(sendReqBtn, y);

        y += 24;
        cmdToField = new class_342(this.field_22793, x, y, colW, 20, class_2561.method_43470("Request: To Command"));
        // Caps the command text, then fills it with the staged value and matches its method_1888
        // state to sendReq, as the toggle does.
        cmdToField.method_1880(80);
        cmdToField.method_1852(cmdTo);
        cmdToField.method_1888(sendReq);
        addScrollable(cmdToField, y);

        y += 24;
        cmdHereField = new class_342(this.field_22793, x, y, colW, 20, class_2561.method_43470("Request: Here Command"));
        cmdHereField.method_1880(80);
        cmdHereField.method_1852(cmdHere);
        cmdHereField.method_1888(sendReq);
        addScrollable(cmdHereField, y);

        // Keybinds rows (scrollable)
        y += 32;
        // Each KeyRow builds its own button at the given y; the buttons are added to the scroll
        // list below.
        zoomRow  = new KeyRow("Zoom", x, y, MinimapKeybinds.getZoomKey());
        y += 24;
        rotateRow = new KeyRow("Rotate", x, y, MinimapKeybinds.getRotateKey());
        y += 24;
        addRow = new KeyRow("Add Waypoint", x, y, MinimapKeybinds.getWpAddKey());
        y += 24;
        toggleRow = new KeyRow("Toggle All WPs", x, y, MinimapKeybinds.getWpToggleKey());
        y += 24;
        togglePlayersRow = new KeyRow("Toggle Player Icons", x, y, MinimapKeybinds.getTogglePlayersKey());
        y += 24;
        menuRow   = new KeyRow("Open Waypoint Menu", x, y, MinimapKeybinds.getWpMenuKey());
        y += 24;
        playerMenuRow = new KeyRow("Open Players Window", x, y, MinimapKeybinds.getPlayerMenuKey());
        y += 32;

        // Add key rows to the scrollable list
        addScrollable(zoomRow.button, zoomRow.button.method_46427());
        addScrollable(rotateRow.button, rotateRow.button.method_46427());
        addScrollable(addRow.button, addRow.button.method_46427());
        addScrollable(toggleRow.button, toggleRow.button.method_46427());
        addScrollable(togglePlayersRow.button, togglePlayersRow.button.method_46427());
        addScrollable(menuRow.button, menuRow.button.method_46427());
        addScrollable(playerMenuRow.button, playerMenuRow.button.method_46427());

        // Bottom buttons — anchored to bottom, always visible
        int bw = 80, gap = 8;
        // Three 80-pixel buttons with two 8-pixel gaps make 256; on a 480-wide screen they start
        // at 112, 200 and 288.
        int totalW = bw * 3 + gap * 2;
        int bx = screenW / 2 - totalW / 2;
        int by = screenH - 28;

        // Resets only slope, brightness and saturation to fixed values; teleport options and key
        // rows keep their current values, and nothing is saved until Save.
        class_4185 resetBtn = class_4185.method_46430(class_2561.method_43470("Reset"), b -> {
            slope = true;
            brightness = 1.00D;
            saturation = 1.10D;
            slopeBtn.method_25355(class_2561.method_43470(labelSlope()));
            // setValue moves the slider without firing onChange, which is why the fields are set
            // above first.
            brightnessSlider.setValue(brightness);
            saturationSlider.setValue(saturation);
        }).method_46434(bx, by, bw, 20).method_46431();
        // Added directly rather than through addScrollable, so applyScroll never moves or hides
        // the footer.
        method_37063(resetBtn);
        bx += bw + gap;

        class_4185 saveBtn = class_4185.method_46430(class_2561.method_43470("Save"), b -> {
            // Persist staged values
            MinimapConfig.applySlopeShading = slope;
            // Narrowed to float on the way into the config.
            MinimapConfig.colorBrightness   = (float)brightness;
            MinimapConfig.colorSaturation   = (float)saturation;

            // Teleport section
            MinimapConfig.confirmTeleportActions = confirmTp;
            MinimapConfig.teleportCooldownMs = cooldownMs;
            MinimapConfig.sendTeleportRequest = sendReq;
            // Trimmed so stray spaces typed around the command are not stored.
            MinimapConfig.requestCmdTo = cmdToField != null ? cmdToField.method_1882().trim() : cmdTo;
            MinimapConfig.requestCmdHere = cmdHereField != null ? cmdHereField.method_1882().trim() : cmdHere;

            MinimapConfig.save();
            // Copies the config's player-icon flag to the renderer; this screen has no control for
            // it.
            MinimapRenderer.showPlayerIcons = MinimapConfig.showPlayerIcons; // reflect immediately
            // Runs after save, so the config now holds what was just written.
            MinimapConfig.load();                  // re-load saved snapshot
            // Key rows already changed their binding objects; this applies those changes.
            MinimapKeybinds.applyRebinds();        // keybinds: apply immediately
            MinimapToasts.settingsSaved();

            class_310 mc = class_310.method_1551();
            mc.method_1507(parent);
        }).method_46434(bx, by, bw, 20).method_46431();
        method_37063(saveBtn);
        bx += bw + gap;

        // Drops staged option values, but a key captured by a KeyRow stays set on its binding.
        class_4185 cancelBtn = class_4185.method_46430(class_2561.method_43470("Cancel"), b ->
                class_310.method_1551().method_1507(parent)
        ).method_46434(bx, by, bw, 20).method_46431();
        method_37063(cancelBtn);

        // Compute scrollable range after all widgets are laid out
        recomputeScroll();
    }

    private String labelSlope() { return "Slope shading: " + (slope ? "ON" : "OFF"); }
    /**
     * Passed to the brightness slider as its onChange callback.
     */
    private void setBrightness(double v) { this.brightness = v; }
    private void setSaturation(double v) { this.saturation = v; }

    // Teleport labels
    private String labelConfirmTp() { return "Teleport: Confirm actions: " + (confirmTp ? "ON" : "OFF"); }
    /**
     * 0 reads as OFF, anything else as e.g. "1500 ms".
     */
    private String labelCooldown() { return "Teleport: Cooldown: " + (cooldownMs == 0 ? "OFF" : (cooldownMs + " ms")); }
    private String labelSendReq() { return "Teleport: Send request: " + (sendReq ? "ON" : "OFF"); }

    private ValueSlider brightnessSlider;
    private ValueSlider saturationSlider;

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float deltaTicks) {
        method_25420(ctx, mouseX, mouseY, deltaTicks);
        // Runs before super.method_25394 so the widgets are placed for the current scrollY in this
        // frame.
        applyScroll();
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        super.method_25394(ctx, mouseX, mouseY, deltaTicks);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Falls through to the base handler when nothing can scroll or the pointer is outside the
        // band.
        if (this.maxScroll <= 0 || mouseY < contentTop - 10 || mouseY > contentBottom + 10) {
            return super.method_25401(mouseX, mouseY, horizontal, vertical);
        }
        int step = 20;
        // 20 pixels per unit; positive vertical scrolls up. With scrollY 50, vertical 1 gives 30;
        // with maxScroll 156 and scrollY 150, vertical -1 gives 170, clamped to 156. The int cast
        // truncates, so 0.5 moves 10.
        this.scrollY = Math.max(0, Math.min(this.maxScroll, this.scrollY - (int)(vertical * step)));
        applyScroll();
        return true;
    }
    // Alias taking a single vertical scroll amount
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        // Forwards with zero horizontal movement.
        return method_25401(mouseX, mouseY, 0.0D, amount);
    }

    private void addScrollable(class_339 widget, int baseY) {
        this.method_37063(widget); // still register so it's part of Screen widgets
        // Records the base Y so later scroll offsets are applied from it, not from the widget's
        // moved position.
        scrollItems.add(new ScrollItem(widget, baseY));
    }

    private void applyScroll() {
        for (ScrollItem si : scrollItems) {
            // For example, baseY 252 with scrollY 100 draws at 152.
            int drawY = si.baseY - this.scrollY;
            si.widget.method_46419(drawY); // dynamic Y move
            // Hide if out of visible band (allow partial at edges)
            boolean vis = (drawY + si.widget.method_25364() > contentTop) && (drawY < contentBottom);
            si.widget.field_22764 = vis; // toggle visibility/input only; layout stays
        }
    }

    private void recomputeScroll() {
        // Finds the lowest widget bottom; with the rows above this is the last key row, 396 + 20 =
        // 416.
        int maxY = contentTop;
        for (ScrollItem si : scrollItems) {
            int bot = si.baseY + si.widget.method_25364();
            if (bot > maxY) maxY = bot;
        }
        int contentH = Math.max(0, maxY - contentTop);
        int viewH = Math.max(1, contentBottom - contentTop);
        // Content 416 - 40 = 376 in a 300-tall screen's 220-pixel view gives maxScroll 156; a
        // short screen's view is floored at 1.
        this.maxScroll = Math.max(0, contentH - viewH);
        // Pulls scrollY back into range when the view grew and less scrolling is possible.
        if (this.scrollY > this.maxScroll) this.scrollY = this.maxScroll;
        if (this.scrollY < 0) this.scrollY = 0;
        applyScroll();
    }

    /** Little helper row: label + button that captures the next keypress. */
    @Environment(EnvType.CLIENT)
    private class KeyRow {
        private final String label;
        private final class_304 binding;
        private final class_4185 button;
        private boolean capturing = false;

        KeyRow(String label, int x, int y, class_304 binding) {
            this.label = label;
            this.binding = binding;
            this.button = class_4185.method_46430(class_2561.method_43470(textFor(binding)), b -> {
                capturing = true;
                b.method_25355(class_2561.method_43470(label + ": Press a key..."));
            }).method_46434(x, y, 280, 20).method_46431();
        }

        /**
         * Reads the name from the binding each time, so after rebind the new key shows.
         */
        private String textFor(class_304 kb) {
            // Display the current key name for this binding
            return label + ": " + kb.method_16007().getString();
        }

        void stopCapture() {
            capturing = false;
            this.button.method_25355(class_2561.method_43470(textFor(binding)));
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape while a row is capturing ends the capture and leaves the binding unchanged.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Cancel capture if in progress
            if (zoomRow.capturing) { zoomRow.stopCapture(); return true; }
            if (rotateRow.capturing) { rotateRow.stopCapture(); return true; }
            if (addRow.capturing) { addRow.stopCapture(); return true; }
            if (toggleRow.capturing) { toggleRow.stopCapture(); return true; }
            if (togglePlayersRow.capturing) { togglePlayersRow.stopCapture(); return true; }
            if (menuRow.capturing) { menuRow.stopCapture(); return true; }
            if (playerMenuRow.capturing) { playerMenuRow.stopCapture(); return true; }
        }
        // If a row is capturing, remap and stop capture
        if (zoomRow != null && zoomRow.capturing) {
            rebind(zoomRow, keyCode, scanCode);
            return true;
        }
        if (rotateRow != null && rotateRow.capturing) {
            rebind(rotateRow, keyCode, scanCode);
            return true;
        }
        if (addRow != null && addRow.capturing) {
            rebind(addRow, keyCode, scanCode);
            return true;
        }
        if (toggleRow != null && toggleRow.capturing) {
            rebind(toggleRow, keyCode, scanCode);
            return true;
        }
        if (togglePlayersRow != null && togglePlayersRow.capturing) {
            rebind(togglePlayersRow, keyCode, scanCode);
            return true;
        }
        if (menuRow != null && menuRow.capturing) {
            rebind(menuRow, keyCode, scanCode);
            return true;
        }
        if (playerMenuRow != null && playerMenuRow.capturing) {
            rebind(playerMenuRow, keyCode, scanCode);
            return true;
        }
        // With no row capturing, keys get the base handling, including Escape.
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void rebind(KeyRow row, int keyCode, int scanCode) {
        // Convert GLFW key code to an input key
        class_3675.class_306 key = class_3675.method_15985(keyCode, scanCode);
        row.binding.method_1422(key);
        row.stopCapture();
    }
}
