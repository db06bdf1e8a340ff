/*
 * Forwards waypoint notices to MinimapToasts.info, with the message defaulting to an empty string.
 */
package minimap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class WaypointToast {
    public static void show(String title, String message) {
        MinimapToasts.info(title, message);
    }
    public static void show(String title) {
        show(title, "");
    }
}
