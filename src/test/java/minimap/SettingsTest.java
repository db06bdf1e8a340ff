/*
 * Exercises the minimap settings screen and MinimapConfig's file under config/minimap_waypoints.
 * Changes made on the screen stay staged until Save writes the file. Cancel leaves the config as
 * it was, and Reset restores the map rows. Other tests check the key rebinding rows, the cooldown
 * cycle, scrolling in a short window, and how load clamps values, keeps earlier values for text it
 * cannot parse, and trims commands. Coordinates are taken on an 854 x 480 screen.
 */
package minimap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsTest {
    /**
     * Game.join deletes the config directory, so each test starts with no settings file.
     */
    private static final Path FILE = Path.of("config", "minimap_waypoints", "minimap.properties");
    // Rows of the 854 x 480 screen.
    private static final int X = 400, SLOPE = 50, BRIGHTNESS = 76, CONFIRM = 134, COOLDOWN = 158, REQUEST = 182,
            TO_FIELD = 206, ZOOM = 262, FOOTER = 462, RESET = 340, SAVE = 427, CANCEL = 515;

    @BeforeEach
    void start() {
        // H opens the waypoint screen, and the click at 420,346 opens the settings from it. A
        // frame is drawn before each step so the buttons are laid out.
        Game.join();
        Game.key("H");
        Game.frame();
        Game.click(420, 346);
        Game.frame();
    }

    private static String frame() { return Game.frame(); }

    @Test
    void settingsAreStagedUntilSaveWhichWritesTheFileReadAgainAtStart() throws IOException {
        Game.click(X, SLOPE);
        Game.out(() -> Game.client.drag(300, BRIGHTNESS, 500, BRIGHTNESS));
        Game.click(X, CONFIRM);
        Game.click(X, REQUEST);
        Game.click(X, TO_FIELD);
        // Twelve backspaces clear the old value "tpa %player%", which is 12 characters long.
        for (int i = 0; i < 12; i++) Game.key("BACKSPACE");
        Game.out(() -> Game.client.typeText(" call %player% "));
        String out = frame();
        // The field keeps the typed spaces, while the saved value below is trimmed to "call
        // %player%".
        assertTrue(out.contains("\"Slope shading: OFF\"") && out.contains("\"Brightness: 1.65\"") && out.contains("field \" call %player% \" at 287,196 280x20\n"), out);
        // The screen has changed nothing in MinimapConfig before Save.
        assertTrue(MinimapConfig.applySlopeShading);

        Game.click(SAVE, FOOTER);
        assertInstanceOf(WaypointScreen.class, Game.client.currentScreen);
        String saved = Files.readString(FILE);
        assertTrue(saved.contains("slopeShading=false") && saved.contains("confirmTeleport=true") && saved.contains("sendTeleportRequest=true")
                && saved.contains("teleportMode=REQUEST") && saved.contains("requestCmdTo=call %player%"), saved);
        // The fields are overwritten first, so the asserts below can only pass if load really
        // reads the file.
        MinimapConfig.applySlopeShading = true;
        MinimapConfig.colorBrightness = 1.0f;
        MinimapConfig.requestCmdTo = "";
        MinimapConfig.load();
        assertFalse(MinimapConfig.applySlopeShading);
        assertEquals(1.65f, MinimapConfig.colorBrightness, 0.01f);
        assertEquals("call %player%", MinimapConfig.requestCmdTo);
        Game.client.tick();
        assertTrue(frame().contains("\"Minimap Settings: Saved\""));
    }

    @Test
    void resetRestoresTheMapRowsAndCancelKeepsTheConfig() {
        Game.click(X, SLOPE);
        Game.out(() -> Game.client.drag(300, BRIGHTNESS, 500, BRIGHTNESS));
        // Reset restores the map rows while the screen stays open.
        Game.click(RESET, FOOTER);
        String out = frame();
        assertTrue(out.contains("\"Slope shading: ON\"") && out.contains("\"Brightness: 1.00\"") && out.contains("\"Saturation: 1.10\""), out);
        Game.click(X, SLOPE);
        Game.click(CANCEL, FOOTER);
        assertInstanceOf(WaypointScreen.class, Game.client.currentScreen);
        assertTrue(MinimapConfig.applySlopeShading);
        // Cancel writes no file.
        assertFalse(Files.exists(FILE));
    }

    @Test
    void keyRowsRebindAndEscapeCancelsTheCapture() {
        try {
            Game.click(X, ZOOM);
            assertTrue(frame().contains("\"Zoom: Press a key...\""));
            // Escape during capture cancels it and keeps Z, and the settings screen stays open.
            Game.key("ESCAPE");
            assertTrue(frame().contains("\"Zoom: Z\""));
            assertInstanceOf(MinimapSettingsScreen.class, Game.client.currentScreen);
            Game.click(X, ZOOM);
            Game.key("Y");
            assertTrue(frame().contains("\"Zoom: Y\""));
            Game.click(SAVE, FOOTER);
            Game.key("ESCAPE");
            Game.key("Z");
            // After the save, Z no longer zooms and Y does, moving 2.0 to 3.0.
            assertEquals(2.0, MinimapConfig.pixelsPerBlock);
            Game.key("Y");
            assertEquals(3.0, MinimapConfig.pixelsPerBlock);
        } finally {
            // The zoom binding is put back to Z, because later tests press Z to zoom.
            MinimapKeybinds.getZoomKey().method_1422(class_3675.method_15985('Z', 0));
            class_304.method_1426();
        }
    }

    @Test
    void cooldownRowCyclesFromAnyValue() {
        MinimapConfig.teleportCooldownMs = 1200;
        // The screen is opened fresh, so its cooldown row starts from the 1200 set above.
        Game.out(() -> Game.client.method_1507(new MinimapSettingsScreen(null)));
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            Game.click(X, COOLDOWN);
            String out = frame();
            int at = out.indexOf("\"Teleport: Cooldown: ");
            // Offset 21 is the length of "Teleport: Cooldown: " plus its opening quote, so the
            // slice is the row's value up to the closing quote.
            labels.append(out, at + 21, out.indexOf('"', at + 1)).append(',');
        }
        // 1200 is not in the list, so the first click moves to 1000 ms. The cycle then goes 1500
        // ms, 2000 ms, OFF and back to 1000 ms.
        assertEquals("1000 ms,1500 ms,2000 ms,OFF,1000 ms,", labels.toString());
    }

    @Test
    void aShortWindowScrollsTheRows() {
        // Re-initialising at 300 px high leaves too little room for every row.
        Game.client.currentScreen.init(Game.client, 854, 300);
        String out = frame();
        assertTrue(out.contains("\"Slope shading: ON\"") && !out.contains("\"Open Players Window: P\""), out);
        // A negative amount scrolls down, bringing the last row into view and moving the first one
        // off.
        Game.out(() -> Game.client.scroll(X, 150, -10));
        out = frame();
        assertTrue(!out.contains("\"Slope shading: ON\"") && out.contains("\"Open Players Window: P\" at 287,240"), out);
    }

    private static void load(String properties) throws IOException {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, properties);
        MinimapConfig.load();
    }

    @Test
    void loadClampsKeepsUnparsableValuesAndPrefersTheBooleanMode() throws IOException {
        // Brightness 5 is clamped to 2.0. "abc" keeps the saturation of 1.0, a negative cooldown
        // becomes 0, and a blank command keeps the current one. sendTeleportRequest=false wins
        // over teleportMode=REQUEST.
        load("sendTeleportRequest=false\nteleportMode=REQUEST\ncolorBrightness=5\ncolorSaturation=abc\nteleportCooldownMs=-5\nrequestCmdTo=  \n");
        assertFalse(MinimapConfig.sendTeleportRequest);
        assertEquals(2.0f, MinimapConfig.colorBrightness);
        assertEquals(1.0f, MinimapConfig.colorSaturation);
        assertEquals(0, MinimapConfig.teleportCooldownMs);
        assertEquals("tpa %player%", MinimapConfig.requestCmdTo);
        // Without sendTeleportRequest, the lowercase mode "request" turns request mode on.
        // Saturation -1 is clamped to 0, "soon" leaves the cooldown at 0, and brightness 0.1 is
        // raised to 0.5.
        load("teleportMode=request\ncolorSaturation=-1\nteleportCooldownMs=soon\ncolorBrightness=0.1\n");
        assertTrue(MinimapConfig.sendTeleportRequest);
        assertEquals(MinimapConfig.TeleportMode.REQUEST, MinimapConfig.teleportMode);
        assertEquals(0.0f, MinimapConfig.colorSaturation);
        assertEquals(0, MinimapConfig.teleportCooldownMs);
        assertEquals(0.5f, MinimapConfig.colorBrightness);
    }

    @Test
    void saveAndLoadRoundTrip() {
        MinimapConfig.showPlayerIcons = false;
        MinimapConfig.colorSaturation = 1.25f;
        MinimapConfig.teleportCooldownMs = 1500;
        MinimapConfig.requestCmdHere = "summon %player%";
        // save writes the file that load reads back after the fields are changed.
        MinimapConfig.save();
        MinimapConfig.showPlayerIcons = true;
        MinimapConfig.colorSaturation = 1.0f;
        MinimapConfig.teleportCooldownMs = 0;
        MinimapConfig.requestCmdHere = "x";
        MinimapConfig.load();
        assertEquals("false 1.25 1500 summon %player%", MinimapConfig.showPlayerIcons + " " + MinimapConfig.colorSaturation + " "
                + MinimapConfig.teleportCooldownMs + " " + MinimapConfig.requestCmdHere);
    }
}
