/*
 * Holds the client-side minimap settings as mutable statics shared with the renderer and keybind
 * code, and stores a subset of them in a properties file under config/minimap_waypoints. Class
 * initialization runs load(), so the first access to any member already sees stored values, and
 * save() writes the current values back. Zoom is an index into a fixed table of pixels-per-block
 * factors, and rangeBlocks() turns the current factor into how many blocks fit in the map radius.
 * load() and save() keep the teleport boolean and enum in step.
 */
package minimap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class MinimapConfig {
    private MinimapConfig() {}

    /**
     * Flipped by the rotate hotkey and copied into the renderer at startup; load() and save()
     * neither read nor write it, so it starts true on each run.
     */
    public static boolean rotatePlayerUp = true;

    // Layout
    public static final int RADIUS_PX = 64;
    public static final int BORDER_PX = 2;

    // Zoom levels in pixels per block
    private static final double[] ZOOMS = {1.0, 1.5, 2.0, 3.0}; // 1x, 1.5x, 2x, 3x
    private static int zoomIndex = 2; // default to 2x
    /**
     * Initialised from ZOOMS at zoomIndex, so the two must change together, as cycleZoom() does.
     */
    public static double pixelsPerBlock = ZOOMS[zoomIndex];

    /**
     * Advances the index and wraps it with modulo over the four entries: from the default index 2
     * (2.0) it goes to 3 (3.0), then back to 0 (1.0).
     */
    public static void cycleZoom() {
        zoomIndex = (zoomIndex + 1) % ZOOMS.length;
        pixelsPerBlock = ZOOMS[zoomIndex];
    }

    /**
     * Blocks from centre to edge at the current zoom: 64 / 2.0 gives 32, 64 / 3.0 floors 21.33 to
     * 21, and 64 / 1.0 gives 64. The 0.25 lower bound keeps a zero or negative pixelsPerBlock from
     * dividing by zero and caps the result at 256, and the outer max never returns fewer than 8.
     */
    public static int rangeBlocks() {
        return Math.max(8, (int) Math.floor(RADIUS_PX / Math.max(0.25, pixelsPerBlock)));
    }

    // Slope shading
    public static boolean applySlopeShading = true;

    // Terrain color tone adjustments
    public static float colorBrightness = 1.0f; // 0.5 .. 2.0
    public static float colorSaturation = 1.0f; // 0.0 .. 2.0

    // Players layer toggle and drawing
    public static boolean showPlayerIcons = true;

    // Waypoint UX
    public static boolean confirmTeleportActions = false; // default off
    public static int teleportCooldownMs = 1200;

    // Teleport mode: VANILLA or REQUEST (send command)
    @Environment(EnvType.CLIENT)
    public enum TeleportMode { VANILLA, REQUEST }
    /**
     * load() and save() keep this equal to sendTeleportRequest; save() recomputes the enum from
     * the boolean, so the boolean decides.
     */
    public static TeleportMode teleportMode = TeleportMode.VANILLA;

    // Request command templates
    public static String requestCmdTo = "tpa %player%";     // send request to player
    public static String requestCmdHere = "tpahere %player%"; // bring player to you

    // Boolean form of the teleport mode
    public static boolean sendTeleportRequest = false;

    // --- Persistence for simple map settings (runs after all defaults are set) ---
    static {
        // This block sits after every field initializer in the text, so loaded values overwrite
        // the defaults rather than being overwritten by them.
        load();
    }

    /**
     * Reads the properties file if it exists and overrides only the keys it finds; a missing file,
     * a missing key or an unparsable number leaves the current value. Boolean keys become true
     * only for the text true in any case, so yes or 1 give false. Every assignment follows the
     * read, so an IOException while reading is swallowed and leaves all settings unchanged.
     */
    public static void load() {
        try {
            Path p = Paths.get("config", "minimap_waypoints", "minimap.properties");
            if (!Files.exists(p)) return; // defaults
            Properties props = new Properties();
            try (InputStream in = Files.newInputStream(p)) {
                props.load(in);
            }
            // slopeShading
            String shade = props.getProperty("slopeShading");
            if (shade != null) applySlopeShading = Boolean.parseBoolean(shade.trim());
            // show player icons
            String players = props.getProperty("showPlayerIcons");
            if (players != null) showPlayerIcons = Boolean.parseBoolean(players.trim());
            // confirm teleport
            String confirm = props.getProperty("confirmTeleport");
            if (confirm != null) confirmTeleportActions = Boolean.parseBoolean(confirm.trim());
            // cooldown ms
            String cooldown = props.getProperty("teleportCooldownMs");
            if (cooldown != null) {
                // Negative values are raised to 0, e.g. -500 becomes 0.
                try { teleportCooldownMs = Math.max(0, Integer.parseInt(cooldown.trim())); } catch (NumberFormatException ignored) {}
            }
            // request boolean
            String sendReq = props.getProperty("sendTeleportRequest");
            // sendTeleportRequest takes priority: when it is present, teleportMode is derived from
            // it and the teleportMode key is not read.
            if (sendReq != null) {
                sendTeleportRequest = Boolean.parseBoolean(sendReq.trim());
                teleportMode = sendTeleportRequest ? TeleportMode.REQUEST : TeleportMode.VANILLA;
            } else {
                // teleport mode string (used only when the boolean is absent)
                String mode = props.getProperty("teleportMode");
                if (mode != null) {
                    // Any value other than REQUEST, ignoring case, selects VANILLA.
                    sendTeleportRequest = mode.equalsIgnoreCase("REQUEST");
                    teleportMode = sendTeleportRequest ? TeleportMode.REQUEST : TeleportMode.VANILLA;
                }
            }
            String t1 = props.getProperty("requestCmdTo");
            // Blank or whitespace-only templates are ignored, so the default command stays in
            // place.
            if (t1 != null && !t1.isBlank()) requestCmdTo = t1.trim();
            String t2 = props.getProperty("requestCmdHere");
            if (t2 != null && !t2.isBlank()) requestCmdHere = t2.trim();
            // color adjustments
            String bright = props.getProperty("colorBrightness");
            if (bright != null) {
                // Out-of-range values are clamped, e.g. 3.0 becomes 2.0 and 0.1 becomes 0.5.
                try { colorBrightness = clampFloat(Float.parseFloat(bright.trim()), 0.5f, 2.0f); } catch (NumberFormatException ignored) {}
            }
            String sat = props.getProperty("colorSaturation");
            if (sat != null) {
                try { colorSaturation = clampFloat(Float.parseFloat(sat.trim()), 0.0f, 2.0f); } catch (NumberFormatException ignored) {}
            }
        } catch (IOException ignored) {}
    }

    /**
     * Writes every persisted setting into a fresh file, creating the directory first; an
     * IOException is swallowed, so a failed save reports nothing.
     */
    public static void save() {
        try {
            Path dir = Paths.get("config", "minimap_waypoints");
            if (!Files.exists(dir)) Files.createDirectories(dir);
            Path p = dir.resolve("minimap.properties");
            Properties props = new Properties();
            props.setProperty("slopeShading", Boolean.toString(applySlopeShading));
            props.setProperty("showPlayerIcons", Boolean.toString(showPlayerIcons));
            props.setProperty("colorBrightness", Float.toString(colorBrightness));
            props.setProperty("colorSaturation", Float.toString(colorSaturation));
            props.setProperty("confirmTeleport", Boolean.toString(confirmTeleportActions));
            props.setProperty("teleportCooldownMs", Integer.toString(teleportCooldownMs));
            // Save boolean flag and explicit mode
            props.setProperty("sendTeleportRequest", Boolean.toString(sendTeleportRequest));
            // teleportMode is reset from the boolean before writing, so both keys agree and
            // load(), which prefers the boolean, reads back the same mode.
            teleportMode = sendTeleportRequest ? TeleportMode.REQUEST : TeleportMode.VANILLA;
            props.setProperty("teleportMode", teleportMode.name());
            props.setProperty("requestCmdTo", requestCmdTo);
            props.setProperty("requestCmdHere", requestCmdHere);
            try (OutputStream out = Files.newOutputStream(p)) {
                props.store(out, "Minimap settings");
            }
        } catch (IOException ignored) {}
    }

    /**
     * Returns lo below the range, hi above it, and v unchanged otherwise.
     */
    private static float clampFloat(float v, float lo, float hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }
}
