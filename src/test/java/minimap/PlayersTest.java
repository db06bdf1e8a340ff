/*
 * Tests the players window, which key P opens while the client is connected to a server with three
 * players listed. Clicks, typing and keys drive the screen, and each teleport is checked in the
 * "command:" line printed when a command is sent. The cases cover the default direct /tp, request
 * templates, confirmation dialogs and the cooldown, each set up through MinimapConfig before the
 * screen acts.
 */
package minimap;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.class_640;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayersTest {
    // Rows of the 854 x 480 screen's list, and its buttons.
    private static final int ROW0 = 141, ROW1 = 175, BUTTONS = 370, TO = 350, HERE = 500;

    @BeforeEach
    void start() {
        // A null level name with an address joins a server, as the script command "join server"
        // does in Main.
        Game.join(null, "example.net");
        Game.client.method_1562().method_2880().clear();
        // Names go in as Zed, alice, Bob. The list shows them as alice, Bob, Zed, ignoring case.
        for (String name : new String[] {"Zed", "alice", "Bob"}) {
            UUID id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
            Game.client.method_1562().method_2880().add(new class_640(new GameProfile(id, name)));
        }
        // The window is open before each test starts, so its frames and clicks work straight away.
        Game.key("P");
    }

    @Test
    void menuListsSearchesSelectsAndSendsTeleports() {
        String out = Game.frame();
        assertTrue(out.indexOf("\"alice\" at 225,130") < out.indexOf("\"Bob\" at 225,164") && out.contains("\"Zed\" at 225,198"), out);
        // The typed text goes into the search box and filters the list, so Bob moves up to the
        // first row.
        Game.out(() -> Game.client.typeText("b"));
        out = Game.frame();
        assertTrue(out.contains("\"Bob\" at 225,130") && !out.contains("\"alice\""), out);
        Game.click(300, ROW0);
        // "To" sends the local player, Dev, to the selected player. "Here" swaps the two.
        assertTrue(Game.click(TO, BUTTONS).contains("command: /tp Dev Bob\n"));
        assertTrue(Game.click(HERE, BUTTONS).contains("command: /tp Bob Dev\n"));
        // This footer button closes the window.
        Game.click(250, BUTTONS);
        assertNull(Game.client.currentScreen);
    }

    @Test
    void requestModeSendsTheTemplates() {
        MinimapConfig.sendTeleportRequest = true;
        MinimapConfig.requestCmdHere = "call %player% here";
        Game.frame();
        // With no search text, ROW1 is Bob.
        Game.click(300, ROW1);
        // The "to" template keeps the default "tpa %player%" that Game.join sets, with the name
        // substituted.
        assertTrue(Game.click(TO, BUTTONS).contains("command: /tpa Bob\n"));
        assertTrue(Game.click(HERE, BUTTONS).contains("command: /call Bob here\n"));
    }

    @Test
    void confirmationWaitsForYesOrEnterAndNoOrEscapeCancel() {
        MinimapConfig.confirmTeleportActions = true;
        Game.frame();
        Game.click(300, ROW1);
        // With confirmation on, a teleport button sends nothing and opens a dialog instead.
        assertFalse(Game.click(TO, BUTTONS).contains("command:"));
        String out = Game.frame();
        assertTrue(out.contains("text \"Confirm teleport to player?\"") && out.contains("\"Teleport to Player\" at 273,360 150x20 inactive"), out);
        // This dialog button cancels, and the teleport button becomes active again.
        Game.click(470, 258);
        assertTrue(Game.frame().contains("\"Teleport to Player\" at 273,360 150x20\n"));
        Game.click(HERE, BUTTONS);
        Game.frame();
        // The other dialog button confirms and sends the pending command.
        assertTrue(Game.click(370, 258).contains("command: /tp Bob Dev\n"));
        Game.click(TO, BUTTONS);
        assertTrue(Game.key("ENTER").contains("command: /tp Dev Bob\n"));
        Game.click(TO, BUTTONS);
        // Escape closes only the dialog and leaves the players window open.
        Game.key("ESCAPE");
        assertTrue(Game.client.currentScreen instanceof PlayerTeleportScreen);
        // A double click asks too.
        assertFalse(Game.out(() -> {
            Game.client.click(300, ROW1, 0);
            Game.client.click(300, ROW1, 0);
        }).contains("command:"));
        Game.key("ESCAPE");
        // The first Escape closes the dialog the double click opened. The second closes the
        // window.
        Game.key("ESCAPE");
        assertNull(Game.client.currentScreen);
    }

    @Test
    void cooldownRefusesATeleportTooSoonAfterAnother() {
        MinimapConfig.teleportCooldownMs = 60_000;
        Game.frame();
        Game.click(300, ROW1);
        Game.click(TO, BUTTONS);
        // After the first teleport, a second within 60 s sends nothing.
        assertFalse(Game.click(HERE, BUTTONS).contains("command:"));
        Game.client.tick();
        // The refusal appears as a toast, which needs a tick before it shows.
        assertTrue(Game.frame().contains("text \"Teleport: Please wait "));
    }

    @Test
    void keysMoveTheSelectionFocusTheSearchAndDoubleClickTeleports() {
        Game.frame();
        Game.click(300, ROW0);
        Game.key("DOWN");
        // DOWN moves the selection from alice to Bob, and ENTER teleports to the selected player.
        assertTrue(Game.key("ENTER").contains("command: /tp Dev Bob\n"));
        Game.key("UP");
        // The pressed button takes the focus from the search box.
        assertTrue(Game.click(TO, BUTTONS).contains("command: /tp Dev alice\n"));
        // The button now holds the focus, so this typing leaves the list unfiltered.
        Game.out(() -> Game.client.typeText("z"));
        assertFalse(Game.frame().contains("\"Zed\" at 225,130"));
        // Modifier 2, the value Main sends for ctrl, with F puts the focus back on the search box.
        Game.key("F", 2);
        Game.out(() -> Game.client.typeText("z"));
        assertTrue(Game.frame().contains("\"Zed\" at 225,130"));
        assertTrue(Game.out(() -> {
            Game.client.click(300, ROW0, 0);
            Game.client.click(300, ROW0, 0);
        }).contains("command: /tp Dev Zed\n"));
    }
}
