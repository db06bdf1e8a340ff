/*
 * Registers eight minimap hotkeys through KeyBindingHelper, plus one end-of-client-tick listener
 * that polls them and applies their effects. The listener changes shared static state in
 * MinimapConfig and MinimapRenderer, adds or toggles waypoints through WaypointManager, gives
 * feedback through MinimapToasts, and opens the waypoint and player teleport screens. register()
 * must run before the getters return anything but null, and a guard makes any later call do
 * nothing.
 */
package minimap;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2338;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class MinimapKeybinds {
    private static class_304 zoomKey;
    private static class_304 rotateKey;
    private static class_304 wpAddKey;
    private static class_304 wpToggleKey;
    private static class_304 wpMenuKey;
    private static class_304 toggleMapKey;
    private static class_304 togglePlayersKey;
    private static class_304 playerMenuKey;
    /**
     * Accessors for other code; toggleMapKey has none and is read only by the tick listener below.
     */
    public static class_304 getZoomKey() { return zoomKey; }
    public static class_304 getRotateKey() { return rotateKey; }
    public static class_304 getWpAddKey() { return wpAddKey; }
    public static class_304 getWpToggleKey() { return wpToggleKey; }
    public static class_304 getWpMenuKey() { return wpMenuKey; }
    public static class_304 getTogglePlayersKey() { return togglePlayersKey; }
    public static class_304 getPlayerMenuKey() { return playerMenuKey; }

    public static void applyRebinds() {
        class_304.method_1426();
    }

    private static boolean registered = false;
    public static void register() {
        // The guard stops a second call from registering the bindings again and from adding a
        // second tick listener.
        if (registered) return; registered = true;
        // Zoom button: Z key
        zoomKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minimap.zoom",
                class_3675.class_307.field_1668, // keyboard key
                GLFW.GLFW_KEY_Z,
                "key.categories.minimap"
        ));

        // Rotate (player-up) toggle: M key
        rotateKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minimap.rotate",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_M,
                "key.categories.minimap"
        ));

        // Toggle minimap overview maps: N
        toggleMapKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minimap.togglemap",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_N,
                "key.categories.minimap"
        ));

        // Rebindable: Toggle players layer (default O)
        togglePlayersKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minimap.toggleplayers",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_O,
                "key.categories.minimap"
        ));

        // Waypoints
        // Add waypoint at player position with auto name (default K)
        wpAddKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minimap.wp_add",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "key.categories.minimap"
        ));
        // Toggle visibility for all waypoints in this world (default J)
        wpToggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minimap.wp_toggle",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_J,
                "key.categories.minimap"
        ));
        // Open waypoint list (default H)
        wpMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minimap.wp_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                "key.categories.minimap"
        ));
        // Open player teleport menu (default P)
        playerMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.minimap.player_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_P,
                "key.categories.minimap"
        ));

        // Each action sits in a while loop that repeats as long as its binding's method_1436
        // returns true, so one tick can apply an action more than once, e.g. two zoom steps.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (zoomKey.method_1436()) {
                MinimapConfig.cycleZoom();
                // The toast gets the new factor, because cycleZoom() has already updated
                // pixelsPerBlock.
                MinimapToasts.zoomChanged(MinimapConfig.pixelsPerBlock);
            }
            while (rotateKey.method_1436()) {
                // The flag is flipped in MinimapConfig and copied into MinimapRenderer, so both
                // hold the same value.
                MinimapConfig.rotatePlayerUp = !MinimapConfig.rotatePlayerUp;
                MinimapRenderer.playerUpMode = MinimapConfig.rotatePlayerUp;
                MinimapToasts.orientation(MinimapRenderer.playerUpMode);
            }
            while (toggleMapKey.method_1436()) {
                // Only the renderer flag changes here; nothing in MinimapConfig records it.
                MinimapRenderer.showOverviewMap = !MinimapRenderer.showOverviewMap;
                MinimapToasts.mapToggled(MinimapRenderer.showOverviewMap);
            }
            while (togglePlayersKey.method_1436()) {
                // Flips only the renderer's copy of the flag, which MinimapMod seeds from
                // MinimapConfig at startup.
                MinimapRenderer.showPlayerIcons = !MinimapRenderer.showPlayerIcons;
                MinimapToasts.playersToggled(MinimapRenderer.showPlayerIcons);
            }

            // Waypoint hotkeys
            while (wpAddKey.method_1436()) {
                class_310 mc = class_310.method_1551();
                // Without both a player and a world there is no position or dimension to record,
                // so break ends this loop for the tick.
                if (mc.field_1724 == null || mc.field_1687 == null) break;
                class_2338 p = mc.field_1724.method_24515();
                String dim = mc.field_1687.method_27983().method_29177().toString();
                // The name carries x and z only: a player at 120, 64, -45 gets WP 120,-45, while y
                // 64 is still stored in the waypoint.
                String name = "WP " + p.method_10263() + "," + p.method_10260();
                int rgb = 0x00D0FF; // default waypoint color
                WaypointManager.add(new Waypoint(name, p.method_10263(), p.method_10264(), p.method_10260(), rgb, dim));
                MinimapToasts.waypointAdded(name, p.method_10263(), p.method_10260());
            }
            while (wpToggleKey.method_1436()) {
                class_310 mc = class_310.method_1551();
                if (mc.field_1687 != null) {
                    List<Waypoint> list = WaypointManager.getForCurrentWorld();
                    // anyEnabled is fixed before any waypoint changes, both because the lambda
                    // below can capture only an effectively final local and because flipping while
                    // testing would change the answer. With three waypoints of which one is
                    // enabled, all three end disabled and the toast gets 3 and false. With an
                    // empty list nothing changes, but save and the toast (0, true) still run.
                    boolean anyEnabled = list.stream().anyMatch(w -> w.enabled);
                    // if any enabled -> disable all; else enable all
                    list.forEach(w -> w.enabled = !anyEnabled);
                    WaypointManager.save(mc.field_1687);
                    MinimapToasts.waypointsToggled(list.size(), !anyEnabled);
                }
            }
            while (wpMenuKey.method_1436()) {
                class_310 mc = class_310.method_1551();
                // The screen opens only while a player exists; otherwise the loop goes on without
                // doing anything.
                if (mc.field_1724 != null) {
                    mc.method_1507(new WaypointScreen());
                }
            }
            while (playerMenuKey.method_1436()) {
                class_310 mc = class_310.method_1551();
                if (mc.field_1724 != null) {
                    mc.method_1507(new PlayerTeleportScreen());
                }
            }
        });
    }
}
