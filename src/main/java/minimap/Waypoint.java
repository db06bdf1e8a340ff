package minimap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_5321;

/**
 * One saved map marker. Fields are public because the manager, the screens and the renderer edit
 * them in place, and WaypointIO stores them as they are.
 */
@Environment(EnvType.CLIENT)
public class Waypoint {
    public String name;
    public int x, y, z;
    public int color; // 0xRRGGBB
    public boolean enabled = true;
    public String dimension; // e.g. "minecraft:overworld"

    public Waypoint(String name, int x, int y, int z, int color, String dimension) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.color = color;
        this.dimension = dimension;
    }

    public Waypoint(String name, int x, int y, int z, int color, class_5321<class_1937> dimension) {
        this(name, x, y, z, color, dimension.method_29177().toString());
    }
}
