/*
 * Keeps a short queue of text notifications shared by all callers through static state. The public
 * event methods turn their arguments into a title and body for enqueue, which drops an identical
 * message repeated within 500 ms and adds the toast on the client thread via execute. render first
 * removes toasts older than 2500 ms from the head, then draws up to four boxes stacked downward,
 * fading each over its last 300 ms.
 */
package minimap;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Tiny toast stack for compact notifications. */
@Environment(EnvType.CLIENT)
public final class MinimapToasts {
    private MinimapToasts() {}


    // ===== compact toasts =====
    private static long lastTimeMs = 0L;
    /**
     * Compared as the joined "title: body" text, so equal titles with different bodies still show.
     */
    private static String lastMsg = null;
    private static final long SUPPRESS_MS = 500L;
    /**
     * Only ever appended to, so entries are in creation order and trimming can stop at the first
     * unexpired head.
     */
    private static final Deque<Toast> QUEUE = new ArrayDeque<>();
    private static final long LIFETIME_MS = 2500L;
    private static final long FADE_MS = 300L;
    private static final int PADDING = 4;
    private static final int GAP = 3;

    @Environment(EnvType.CLIENT)
    private record Toast(String title, String body, long createdAt) {}

    private static void enqueue(String title, String body) {
        String msg = (body == null || body.isEmpty()) ? title : (title + ": " + body);
        long now = System.currentTimeMillis();
        // For example, "Zoom: 2.00x" at t and again at t+400 is dropped; at t+600 it shows, since
        // only shown messages move lastTimeMs.
        if (msg.equals(lastMsg) && now - lastTimeMs < SUPPRESS_MS) return;
        lastMsg = msg; lastTimeMs = now;
        class_310 mc = class_310.method_1551();
        if (mc == null) return;
        // createdAt is taken when the queued task runs, so the lifetime counts from there.
        mc.execute(() -> QUEUE.addLast(new Toast(title, body, System.currentTimeMillis())));
    }

    public static void render(class_332 ctx, int left, int top, int maxWidth) {
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1772 == null) return;
        class_327 tr = mc.field_1772;
        int screenW = mc.method_22683().method_4486();
        // For example, maxWidth 200 at left 10 on a 320-wide screen gives min(200, 306) = 200.
        int wMax = Math.min(maxWidth, screenW - left - PADDING);
        long now = System.currentTimeMillis();
        // Trim expired at head
        while (!QUEUE.isEmpty()) {
            long age = now - QUEUE.peekFirst().createdAt();
            if (age <= LIFETIME_MS) break;
            QUEUE.removeFirst();
        }
        if (QUEUE.isEmpty()) return;
        int y = top; int shown = 0;
        for (Toast t : QUEUE) {
            // Toasts past the fourth wait unseen while still ageing, so they can expire before
            // ever being drawn.
            if (shown >= 4) break;
            String msg = (t.body() == null || t.body().isEmpty()) ? t.title() : (t.title() + ": " + t.body());
            int textW = tr.method_1727(msg);
            // The box is the text width plus padding on both sides, capped at wMax.
            int boxW = Math.min(wMax, textW + PADDING*2);
            int boxH = tr.field_2000 + PADDING*2;
            long age = now - t.createdAt();
            // For example, age 2350 is 150 ms into the 300 ms fade, so a = 0.5.
            float a = 1f; if (age > LIFETIME_MS - FADE_MS) a = Math.max(0f, 1f - (float)(age - (LIFETIME_MS - FADE_MS)) / FADE_MS);
            // The top byte holds alpha, at most 200, over fixed dark fill and border colours.
            int bg = ((int)(200 * a) << 24) | 0x101010; int brd = ((int)(200 * a) << 24) | 0x404040;
            // One fill, then four 1-pixel edges for the border.
            ctx.method_25294(left, y, left + boxW, y + boxH, bg);
            ctx.method_25294(left, y, left + boxW, y + 1, brd);
            ctx.method_25294(left, y + boxH - 1, left + boxW, y + boxH, brd);
            ctx.method_25294(left, y, left + 1, y + boxH, brd);
            ctx.method_25294(left + boxW - 1, y, left + boxW, y + boxH, brd);
            ctx.method_27535(tr, class_2561.method_43470(msg), left + PADDING, y + PADDING, -1);
            // The next box starts 3 pixels below this one.
            y += boxH + GAP; shown++;
        }
    }

    public static void zoomChanged(double pixelsPerBlock) {
        enqueue("Zoom", String.format("%.2fx", pixelsPerBlock));
    }

    public static void orientation(boolean playerUp) {
        enqueue("Orientation", playerUp ? "Player-Up (rotates)" : "North-Up (fixed)");
    }

    public static void mapToggled(boolean on) {
        enqueue("Map", on ? "Overview: ON" : "Overview: OFF");
    }

    public static void playersToggled(boolean on) {
        enqueue("Minimap", on ? "Player icons: ON" : "Player icons: OFF");
    }

    public static void waypointAdded(String title, int x, int z) {
        enqueue("Waypoint Added", title + " (" + x + "," + z + ")");
    }

    public static void waypointsToggled(int count, boolean visible) {
        enqueue("Waypoints", (visible ? "Enabled " : "Disabled ") + count);
    }

    public static void settingsSaved() {
        enqueue("Minimap Settings", "Saved");
    }

    // Generic public hooks
    public static void info(String title, String body) { enqueue(title, body); }
    public static void warn(String title, String body) { enqueue(title, body); }
}
