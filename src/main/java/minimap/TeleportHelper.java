package minimap;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * Multi-command teleport helper with auto-detection and recovery.
 * Picks a teleport syntax per server and resets it when the server rejects it.
 */
@Environment(EnvType.CLIENT)
public class TeleportHelper {

    /**
     * null means no syntax has been chosen. teleportTo then uses "teleport".
     */
    private static String detectedCommand = null;
    /**
     * Once true, detection is skipped until onServerMessage clears it.
     */
    private static boolean tested = false;
    /** Where detection starts: the variant after the one the server last rejected. */
    private static int nextVariant = 0;
    private static boolean toastShown = false;
    private static long lastTeleportTime = 0L;

    /** Possible syntax variations to test in order. */
    private static final List<String> TELEPORT_VARIANTS = Arrays.asList(
            "teleport @s",
            "teleport",
            "tp",
            "tpa",
            "tppos",
            "tpl",
            "tpx",
            "ftbessentials:teleport" // FTB Essentials
    );

    /**
     * Attempt teleport to coordinates using auto-detected command style.
     */
    public static void teleportTo(int x, int y, int z, String waypointName) {
        // Does nothing without a player and connection. Sends one command per call and briefly
        // halts movement afterwards.
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1724.field_3944 == null) return;

        // First-time detection
        if (!tested) detectCommand();

        String baseCommand = (detectedCommand != null) ? detectedCommand : "teleport";

        // The player's own name is used by the variants that take a target.
        String command = buildCommand(baseCommand, mc.field_1724.method_5477().getString(), x, y, z);

        try {
            class_634 connection = mc.field_1724.field_3944;
            connection.method_45731(command);
            lastTeleportTime = System.currentTimeMillis();

            WaypointToast.show("Teleport", "Teleporting to " + waypointName);

            // Stop player drift after teleport
            mc.field_1724.method_18800(0.0D, 0.0D, 0.0D);
            // Zeroing velocity and these input fields stops the player from carrying momentum past
            // the new position.
            mc.field_1724.field_3913.field_3905 = 0.0f;
            mc.field_1724.field_3913.field_3907 = 0.0f;
            mc.field_1724.field_3913.field_3904 = false;

            // Repeat the drift stop once after a second
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                    // The repeat runs on the client thread and checks the player again, since the
                    // player may be gone after the one-second wait.
                    mc.execute(() -> {
                        if (mc.field_1724 != null) {
                            mc.field_1724.method_18800(0.0D, 0.0D, 0.0D);
                            mc.field_1724.field_3913.field_3905 = 0.0f;
                            mc.field_1724.field_3913.field_3907 = 0.0f;
                        }
                    });
                } catch (InterruptedException e) { }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
            WaypointToast.show("Teleport Error", "Failed to send teleport command");
        }
    }

    /**
     * Build final teleport command using appropriate format.
     */
    private static String buildCommand(String base, String player, int x, int y, int z) {
        // E.g. "teleport @s" gives "teleport @s 10 64 -5", "tpa" gives "tpa 10 64 -5", and "tp" or
        // "tpl" give "tp <name> 10 64 -5".
        String coords = x + " " + y + " " + z;

        if (base.contains("@s")) {
            // Modern form: teleport @s x y z
            return base.replace("@s", "@s " + coords);
        } else if (base.contains("tpa") || base.contains("tppos")) {
            return base + " " + coords;
        } else if (base.contains("tpl") || base.contains("tpx") || base.contains("ftbessentials")) {
            return base + " " + player + " " + coords;
        } else {
            // Default to traditional /teleport <player> x y z
            return base + " " + player + " " + coords;
        }
    }

    /**
     * Pick the first teleport variant, from nextVariant on, that can be sent without an exception.
     * Called automatically on first teleport.
     */
    private static void detectCommand() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1724.field_3944 == null) return;
        class_634 connection = mc.field_1724.field_3944;

        // Set before the loop, so an all-failing run is not repeated on the next teleport.
        tested = true;
        for (String variant : TELEPORT_VARIANTS.subList(nextVariant, TELEPORT_VARIANTS.size())) {
            try {
                // Send test command to the current position
                connection.method_45731(variant + " ~ ~ ~");
                // The server's reply is not awaited, so the first variant that sends without
                // throwing wins; a rejection from the server moves detection on to the next one.
                detectedCommand = variant;
                System.out.println("[Minimap] \u2705 Detected working teleport command: " + variant);
                if (!toastShown) {
                    toastShown = true;
                    WaypointToast.show("Teleport Ready", "Detected command: /" + variant);
                }
                return;
            } catch (Exception ignored) { }
        }

        // Even if all fail, set a fallback
        detectedCommand = "teleport";
        // The toast flags keep this and the success toast to once per detection cycle.
        System.out.println("[Minimap] \u26a0 No teleport command detected, using fallback: teleport");
        if (!toastShown) {
            toastShown = true;
            WaypointToast.show("Teleport Fallback", "Using default: /teleport");
        }
    }

    /**
     * Resets detection when the server reports an unknown command, and logs
     * teleport confirmations.
     */
    public static void onServerMessage(class_2561 message) {
        if (message == null) return;
        // Lower-cased so the phrase checks ignore case. Any incoming message is checked, not just
        // replies to teleports.
        String content = message.getString().toLowerCase();

        if (content.contains("unknown command") || content.contains("did you mean")) {
            System.out.println("[Minimap] Server rejected teleport syntax: " + detectedCommand);
            // The next teleportTo runs detection again from the variant after the rejected one, and
            // after the last from the first. The rejection of the command sent after the probe
            // finds none detected and leaves it.
            if (detectedCommand != null) nextVariant = (TELEPORT_VARIANTS.indexOf(detectedCommand) + 1) % TELEPORT_VARIANTS.size();
            detectedCommand = null; // force re-detect next time
            tested = false;
            toastShown = false;
            WaypointToast.show("Teleport Auto-Fix", "Retrying with next teleport command...");
        }

        if (content.contains("teleported") || content.contains("successfully")) {
            // Before any teleport, lastTeleportTime is 0, so this logs the full clock value.
            long delay = System.currentTimeMillis() - lastTeleportTime;
            System.out.println("[Minimap] Teleport confirmed after " + delay + "ms");
        }
    }
}
