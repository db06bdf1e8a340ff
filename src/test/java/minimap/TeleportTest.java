/*
 * Tests how the teleport helper finds a command the server accepts: before its first real command
 * it sends a probe, the variant followed by " ~ ~ ~", and an "Unknown command" reply makes it move
 * on to the next variant. Each test joins a server and resets detection so it starts from the
 * first entry of VARIANTS. Assertions match the text that Game.out returns for the block it runs.
 */
package minimap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2708;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_7439;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TeleportTest {
    /**
     * Order matters: commandWhenRefused refuses the first n entries, so entry n is the variant
     * expected to be detected; for example, n = 2 gives tp.
     */
    private static final List<String> VARIANTS = List.of("teleport @s", "teleport", "tp", "tpa", "tppos", "tpl", "tpx", "ftbessentials:teleport");

    @BeforeEach
    void start() {
        Game.join(null, "example.net");
        detectFromTheFirstVariant();
    }

    /** Detection starts over, as after a server's "Unknown command", from the first variant. */
    private static void detectFromTheFirstVariant() {
        // The reply drops any variant an earlier test detected, but it also advances the counter,
        // so the reflective write below sets it back to 0.
        Game.out(() -> message("Unknown command"));
        try {
            Field next = TeleportHelper.class.getDeclaredField("nextVariant");
            next.setAccessible(true);
            next.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void message(String text) { Game.client.method_1562().onGameMessage(new class_7439(class_2561.method_43470(text), false)); }

    private static String teleport() { return Game.out(() -> TeleportHelper.teleportTo(5, 70, -3, "Home")); }

    @Test
    void helperDetectsACommandAndDetectsAgainAfterUnknownCommand() {
        String out = teleport();
        // The first teleport sends the probe and then the real command; the second, with the
        // variant known, sends the command alone.
        assertTrue(out.contains("command: /teleport @s ~ ~ ~\n") && out.endsWith("command: /teleport @s 5 70 -3\n"), out);
        assertEquals("command: /teleport @s 5 70 -3\n", teleport());
        out = Game.out(() -> message("Unknown command. Type \"/help\" for help."));
        assertTrue(out.contains("rejected teleport syntax: teleport @s"), out);
        // Each rejection moves on to the next variant; the probe's and the command's count once.
        out = teleport();
        assertTrue(out.contains("command: /teleport ~ ~ ~\n") && out.endsWith("command: /teleport Dev 5 70 -3\n"), out);
        // These two replies answer the probe and the command of one variant, so detection moves by
        // one, to tp.
        Game.out(() -> message("Unknown command"));
        Game.out(() -> message("Unknown command"));
        assertTrue(teleport().endsWith("command: /tp Dev 5 70 -3\n"));
        assertTrue(Game.out(() -> message("Teleported Dev to 5 70 -3")).contains("Teleport confirmed after"));
        Game.client.tick();
        String frame = Game.frame();
        assertTrue(frame.contains("\"Teleport Ready: Detected command: /teleport @s\"") && frame.contains("\"Teleport: Teleporting to Home\""), frame);
    }

    @Test
    void positionPacketStopsThePlayer() {
        class_746 p = Game.client.field_1724;
        p.method_18800(0.3, 0, 0.2);
        p.field_3913.field_3905 = 1;
        p.field_3913.field_3907 = -1;
        // The packet sets the position and must also zero the velocity and both movement inputs
        // set above.
        String out = Game.out(() -> Game.client.method_1562().onPlayerPositionLook(new class_2708(1, 65, 2)));
        assertEquals("player: 1.00 65.00 2.00 velocity 0.00 0.00 0.00 input 0.00 0.00\n", out);
    }

    /** The command sent when the server refuses the probes of the first rejected variants. */
    private static String commandWhenRefused(int rejected) {
        Set<String> refused = Set.copyOf(VARIANTS.subList(0, rejected));
        detectFromTheFirstVariant();
        // The player is rebuilt with a network handler whose command method throws on refused
        // probes, so detection passes over those variants.
        Game.client.field_1724 = new class_746(Game.client.field_1724.method_7334(), new class_634(Game.client) {
            @Override
            public boolean method_45731(String command) {
                // Only probes are refused: the six characters " ~ ~ ~" are cut, so "tp ~ ~ ~" is
                // checked as "tp", and real commands pass.
                if (command.endsWith(" ~ ~ ~") && refused.contains(command.substring(0, command.length() - 6))) {
                    throw new IllegalStateException("refused");
                }
                return super.method_45731(command);
            }
        });
        String out = teleport();
        // 10 is the length of "command: /", and the final newline is dropped: "command: /tp Dev 5
        // 70 -3\n" gives "tp Dev 5 70 -3".
        return out.substring(out.lastIndexOf("command: /") + 10, out.length() - 1);
    }

    @Test
    void commandFormsFollowTheDetectedVariant() {
        assertEquals("tp Dev 5 70 -3", commandWhenRefused(2));
        assertEquals("tpa 5 70 -3", commandWhenRefused(3));
        assertEquals("tpl Dev 5 70 -3", commandWhenRefused(5));
        // With every probe refused, the command falls back to the teleport form with the player
        // name.
        assertEquals("teleport Dev 5 70 -3", commandWhenRefused(VARIANTS.size()));
    }

    @Test
    void otherMessagesLeaveTheDetection() {
        teleport();
        Game.out(() -> message("Welcome to the server"));
        assertFalse(teleport().contains("~ ~ ~"));
    }
}
