/*
 * Presses each minimap key through the client once in a fresh world and checks the config,
 * renderer or screen state it changes. Some keys flip both a MinimapConfig flag and the matching
 * MinimapRenderer flag. O changes only the renderer's copy, which shows that the two are kept
 * separately.
 */
package minimap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KeysTest {
    @BeforeEach
    void start() { Game.join(); }

    @Test
    void eachKeyDoesItsJob() {
        Game.key("Z");
        assertEquals(3.0, MinimapConfig.pixelsPerBlock);
        Game.key("M");
        assertFalse(MinimapRenderer.playerUpMode);
        assertFalse(MinimapConfig.rotatePlayerUp);
        Game.key("N");
        assertTrue(MinimapRenderer.showOverviewMap);
        Game.key("O");
        assertFalse(MinimapRenderer.showPlayerIcons);
        assertTrue(MinimapConfig.showPlayerIcons);

        Game.client.field_1724.method_5814(12.5, 70, -7.5);
        Game.key("K");
        List<Waypoint> list = WaypointManager.getForCurrentWorld();
        assertEquals(1, list.size());
        Waypoint w = list.get(0);
        // The new waypoint takes the floored position, 12.5,70,-7.5 becoming 12,70,-8, and is
        // named from its x and z.
        assertEquals("WP 12,-8 12 70 -8 d0ff minecraft:overworld true",
                w.name + " " + w.x + " " + w.y + " " + w.z + " " + Integer.toHexString(w.color) + " " + w.dimension + " " + w.enabled);

        Game.key("J");
        assertFalse(WaypointManager.getForCurrentWorld().get(0).enabled);
        // J toggles, so a second press enables the waypoint again.
        Game.key("J");
        assertTrue(WaypointManager.getForCurrentWorld().get(0).enabled);

        Game.key("H");
        assertInstanceOf(WaypointScreen.class, Game.client.currentScreen);
        // H's screen is closed first, so P is handled with no screen open.
        Game.key("ESCAPE");
        Game.key("P");
        assertInstanceOf(PlayerTeleportScreen.class, Game.client.currentScreen);
    }

    @Test
    void twoPressesInATickCountTwiceAndEachShowsAToast() {
        // The first press goes straight to the key binding's handler in the same tick as Game.key.
        // Both count, moving the zoom from 2.0 to 3.0 and then to 1.0.
        class_304.onKeyPressed(class_3675.method_15985('Z', 0));
        Game.key("Z");
        assertEquals(1.0, MinimapConfig.pixelsPerBlock);
        String out = Game.frame();
        assertTrue(out.contains("\"Zoom: 3.00x\"") && out.contains("\"Zoom: 1.00x\""), out);
    }
}
