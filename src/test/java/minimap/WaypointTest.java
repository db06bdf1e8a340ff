/*
 * Drives the waypoint menu and its storage through the Game harness: waypoints are added through
 * WaypointManager, the menu opens with H, and clicks land at screen coordinates taken from where a
 * drawn frame reports its text. Results are read back as names, the player position and the JSON
 * files under waypoints/<world or server>/<dimension>.json. In the world or server part,
 * characters such as spaces, "!" and ":" become underscores.
 */
package minimap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_2960;
import net.minecraft.class_5321;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WaypointTest {
    @BeforeEach
    void start() { Game.join(); }

    private static void add(String name, int x, int y, int z) {
        WaypointManager.add(new Waypoint(name, x, y, z, 0xD0FF, "minecraft:overworld"));
    }

    private static String names() {
        return WaypointManager.getForCurrentWorld().stream().map(w -> w.name).collect(Collectors.joining(","));
    }

    /** Opens the menu with H and draws it once, which places its widgets. */
    private static String openMenu() {
        Game.key("H");
        return Game.frame();
    }

    private static String file(String world, String dimension) throws IOException {
        return Files.readString(new File("waypoints/" + world + "/" + dimension + ".json").toPath());
    }

    @Test
    void menuListsTogglesDeletesAddsAndOpensSettings() throws IOException {
        add("Home", 10, 64, -20);
        add("Mine", -5, 30, 7);
        String out = openMenu();
        // Rows are 34 pixels apart starting at y 162, with text from x 235; the clicks below aim
        // at these rows.
        assertTrue(out.contains("text \"Home  (10, 64, -20)\" at 235,162") && out.contains("text \"Mine  (-5, 30, 7)\" at 235,196"), out);
        // Left of the first row's text, the click flips its enabled flag, and the change is
        // written to the file at once.
        Game.click(225, 165);
        assertFalse(WaypointManager.getForCurrentWorld().get(0).enabled);
        assertTrue(file("New_World", "minecraft:overworld").contains("\"enabled\":false"));
        // At x 612 on the second row, the click deletes Mine.
        Game.click(612, 199);
        assertEquals("Home", names());
        // Buttons sit at y 346; this one adds a waypoint at the player, named WP 0,0 here.
        Game.click(250, 346);
        assertEquals("Home,WP 0,0", names());
        Game.click(420, 346);
        assertInstanceOf(MinimapSettingsScreen.class, Game.client.currentScreen);
        // Leaving settings returns to the menu, whose widgets are placed only when a frame is
        // drawn, hence the frame before the close button.
        Game.click(515, 462);
        Game.frame();
        Game.click(580, 346);
        assertNull(Game.client.currentScreen);
    }

    @Test
    void renameTakesOkOrEnterAndRefusesABlankName() {
        add("Home", 10, 64, -20);
        openMenu();
        Game.click(592, 165);
        assertInstanceOf(WaypointScreen.RenameScreen.class, Game.client.currentScreen);
        // The field opens holding the current name, so four backspaces clear Home.
        for (int i = 0; i < 4; i++) Game.key("BACKSPACE");
        Game.out(() -> Game.client.typeText("  "));
        Game.click(390, 250);
        assertInstanceOf(WaypointScreen.RenameScreen.class, Game.client.currentScreen);
        // The pressed button took the focus from the field.
        Game.click(400, 220);
        Game.out(() -> Game.client.typeText("Base "));
        // The trailing space is trimmed, so the saved name is Base.
        Game.click(390, 250);
        assertInstanceOf(WaypointScreen.class, Game.client.currentScreen);
        assertEquals("Base", names());
        Game.frame();
        Game.click(592, 165);
        // The field starts with Base again and the typed 2 is appended; Enter confirms like OK.
        Game.out(() -> Game.client.typeText("2"));
        Game.key("ENTER");
        assertEquals("Base2", names());
    }

    @Test
    void escapeAndCancelLeaveTheName() {
        add("Home", 10, 64, -20);
        openMenu();
        Game.click(592, 165);
        Game.out(() -> Game.client.typeText("X"));
        // Escape, like the Cancel button clicked below, returns to the menu without renaming.
        Game.key("ESCAPE");
        assertInstanceOf(WaypointScreen.class, Game.client.currentScreen);
        Game.frame();
        Game.click(592, 165);
        Game.out(() -> Game.client.typeText("Y"));
        Game.click(450, 250);
        assertInstanceOf(WaypointScreen.class, Game.client.currentScreen);
        assertEquals("Home", names());
    }

    private static String doubleClickFirstRow() {
        openMenu();
        // Both clicks and a tick run inside one capture, so the returned text holds the screen
        // change and any command sent.
        return Game.out(() -> {
            Game.client.click(300, 165, 0);
            Game.client.click(300, 165, 0);
            Game.client.tick();
        });
    }

    @Test
    void doubleClickTeleportsThroughTheServerCreativeOrTheHelper() {
        add("Home", 10, 64, -20);
        assertTrue(doubleClickFirstRow().contains("screen: none"));
        // In a single-player world the player moves directly, to the block centre one block up:
        // 10, 64, -20 become 10.5, 65.0, -19.5.
        assertEquals("10.5 65.0 -19.5", Game.client.field_1724.method_23317() + " " + Game.client.field_1724.method_23318() + " " + Game.client.field_1724.method_23321());

        Game.join(null, "example.net");
        // On a server with this ability flag set, the move is still direct: x -7 becomes -6.5.
        Game.client.field_1724.method_31549().field_7477 = true;
        add("Home", -7, 70, 3);
        doubleClickFirstRow();
        assertEquals(-6.5, Game.client.field_1724.method_23317());

        Game.join(null, "example.net");
        add("Home", 10, 64, -20);
        // Without the flag the helper sends a command, with y raised by one and no half-block
        // offset.
        assertTrue(doubleClickFirstRow().contains(" 10 65 -20\n"));
    }

    @Test
    void slowClicksDoNotTeleportAndShiftClickTogglesDebug() throws InterruptedException {
        add("Home", 10, 64, -20);
        openMenu();
        Game.click(300, 165);
        // With the clicks 350 ms apart, no teleport happens, so the player keeps its starting x of
        // 0.5.
        Thread.sleep(350);
        Game.click(300, 165);
        Game.client.tick();
        assertEquals(0.5, Game.client.field_1724.method_23317());
        String out = Game.out(() -> Game.client.click(300, 165, 1));
        assertTrue(out.contains("toast: Waypoint Debug Mode - "), out);
    }

    @Test
    void wheelScrollsTheList() {
        for (int i = 0; i < 12; i++) add("P" + i, i, 64, 0);
        String before = openMenu();
        assertTrue(before.contains("\"P0  (") && !before.contains("\"P7  ("), before);
        Game.out(() -> Game.client.scroll(300, 200, -1));
        String out = "";
        for (int i = 0; i < 20; i++) out = Game.frame();
        assertFalse(out.contains("\"P0  ("), out);
        // 332 is 162 + 5 × 34, so after one wheel notch P7 sits in the sixth row slot.
        assertTrue(out.contains("text \"P7  (7, 64, 0)\" at 235,332"), out);
    }

    @Test
    void filesArePerWorldAndDimensionAndReadBack() throws IOException {
        Game.join("My World!", null);
        // K adds a waypoint at the player and saves it; the world name My World! becomes the
        // folder My_World_.
        Game.key("K");
        assertTrue(file("My_World_", "minecraft:overworld").contains("\"name\":\"WP 0,0\""));
        // Changing the dimension key sends the next save to the nether file.
        Game.client.field_1687.setRegistryKey(class_5321.of(class_2960.parse("the_nether")));
        Game.key("K");
        assertTrue(file("My_World_", "minecraft:the_nether").contains("\"dimension\":\"minecraft:the_nether\""));
        Game.client.field_1687.setRegistryKey(class_5321.of(class_2960.parse("overworld")));
        // Loading reads only the current dimension's file, so the nether waypoint is not counted.
        assertEquals(1, WaypointManager.loadForWorld(Game.client.field_1687).size());

        // The colon before the port becomes an underscore in the folder name.
        Game.join(null, "play.example.net:25565");
        Game.key("K");
        assertTrue(new File("waypoints/play.example.net_25565/minecraft:overworld.json").isFile());
        Game.join(null, null);
        Game.key("K");
        assertTrue(new File("waypoints/unknown_world/minecraft:overworld.json").isFile());
    }

    @Test
    void anotherWorldNeitherSeesNorSavesTheseWaypoints() throws IOException {
        add("Home", 10, 64, -20);
        // Joining another world switches the list, and the first world's waypoints come back on
        // rejoining it.
        Game.out(() -> Game.client.joinWorld("Other World", null));
        assertEquals("", names());
        Game.key("K");
        assertFalse(file("Other_World", "minecraft:overworld").contains("Home"));
        Game.out(() -> Game.client.joinWorld("New World", null));
        assertEquals("Home", names());
    }

    @Test
    void removeAndRenameMatchByCoordinates() {
        add("A", 1, 64, 1);
        add("B", 1, 64, 1);
        add("C", 2, 64, 2);
        // Rename changes only the first waypoint at these coordinates, A, while remove below drops
        // every match, here R and B.
        WaypointManager.rename(new Waypoint("?", 1, 64, 1, 0, "minecraft:overworld"), "R");
        assertEquals("R,B,C", names());
        WaypointManager.remove(new Waypoint("?", 1, 64, 1, 0, "minecraft:overworld"));
        assertEquals("C", names());
    }

    @Test
    void waypointFilesRoundTripAndBadFilesReadAsEmpty() throws IOException {
        Waypoint w = new Waypoint("Home", -3, 70, 12, 0x123456, "minecraft:the_end");
        w.enabled = false;
        StringWriter text = new StringWriter();
        BufferedWriter out = new BufferedWriter(text);
        WaypointIO.save(List.of(w), out);
        out.flush();
        Waypoint back = WaypointIO.load(new BufferedReader(new StringReader(text.toString()))).get(0);
        // 0x123456 is 1193046 in decimal; every field, the disabled flag included, survives the
        // round trip.
        assertEquals("Home -3 70 12 1193046 false minecraft:the_end",
                back.name + " " + back.x + " " + back.y + " " + back.z + " " + back.color + " " + back.enabled + " " + back.dimension);
        // Truncated JSON and empty text both load as an empty list.
        assertTrue(WaypointIO.load(new BufferedReader(new StringReader("[{\"name\": "))).isEmpty());
        assertTrue(WaypointIO.load(new BufferedReader(new StringReader(""))).isEmpty());
    }
}
