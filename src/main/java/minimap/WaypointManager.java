/*
 * Caches waypoint lists in memory, one per world-and-dimension key, and mirrors each list to a
 * file under the game directory. getForCurrentWorld loads a key's file on first use and hands out
 * copies. add, remove and rename edit the cached list in place, then rewrite the whole file
 * through save. Cache edits and writes run under the WORLD_WAYPOINTS monitor, which is reentrant,
 * so add calling save cannot deadlock.
 */
package minimap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public class WaypointManager {

    /**
     * One list per world and dimension, keyed by the path of their file. Compound get-then-put
     * steps synchronize on this map itself, because the synchronized wrapper only makes single
     * calls atomic.
     */
    private static final Map<String, List<Waypoint>> WORLD_WAYPOINTS = Collections.synchronizedMap(new HashMap<>());

    /**
     * Loads the key's list from disk on the first request, then returns a copy so callers can
     * iterate or change it without touching the cache. An immutable empty list comes back when
     * mc.field_1687 is null.
     */
    public static List<Waypoint> getForCurrentWorld() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return List.of();

        String key = savePath(mc.field_1687);
        synchronized (WORLD_WAYPOINTS) {
            List<Waypoint> list = WORLD_WAYPOINTS.get(key);
            if (list == null) {
                list = loadForWorld(mc.field_1687);
                WORLD_WAYPOINTS.put(key, list);
            }
            return new ArrayList<>(list);
        }
    }

    /**
     * Reads the file outside the lock, then replaces any list cached under the key with a copy, so
     * it also works as a reload.
     */
    public static List<Waypoint> loadForWorld(class_638 world) {
        if (world == null) return List.of();
        String key = savePath(world);
        List<Waypoint> loaded = loadFromDisk(world);
        synchronized (WORLD_WAYPOINTS) {
            WORLD_WAYPOINTS.put(key, new ArrayList<>(loaded));
        }
        return loaded;
    }

    public static void save(class_638 world) {
        if (world == null) return;
        synchronized (WORLD_WAYPOINTS) {
            // saveToDisk reads the map without locking, so it must only run under this lock.
            saveToDisk(world);
        }
    }

    public static void add(Waypoint w) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || w == null) return;

        String key = savePath(mc.field_1687);
        synchronized (WORLD_WAYPOINTS) {
            // A key with no list yet gets an empty one, so adding works before any load.
            WORLD_WAYPOINTS.computeIfAbsent(key, k -> new ArrayList<>()).add(w);
            save(mc.field_1687);
        }
    }

    public static void remove(Waypoint w) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || w == null) return;

        String key = savePath(mc.field_1687);
        synchronized (WORLD_WAYPOINTS) {
            List<Waypoint> list = WORLD_WAYPOINTS.get(key);
            // With no cached list, nothing changes and no file is written. Otherwise every
            // waypoint at exactly these x, y and z is removed, whatever its name, and the file is
            // rewritten even if none matched.
            if (list != null) {
                list.removeIf(existing -> existing.x == w.x && existing.y == w.y && existing.z == w.z);
                save(mc.field_1687);
            }
        }
    }

    public static void rename(Waypoint target, String newName) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || target == null || newName == null) return;

        String key = savePath(mc.field_1687);
        synchronized (WORLD_WAYPOINTS) {
            List<Waypoint> list = WORLD_WAYPOINTS.get(key);
            if (list != null) {
                for (Waypoint w : list) {
                    // Only the first waypoint at the target's coordinates is renamed, in place.
                    if (w.x == target.x && w.y == target.y && w.z == target.z) {
                        w.name = newName;
                        break;
                    }
                }
                save(mc.field_1687);
            }
        }
    }

    /**
     * The file's path in the game directory. It names the world and the dimension, so it keys the
     * cache too, without touching the disk on every frame.
     */
    private static String savePath(class_638 world) {
        class_310 mc = class_310.method_1551();

        String worldId;
        // Here the name keeps only letters, digits, underscore and hyphen, so "My World!" becomes
        // "My_World_". The field_3761 branch only replaces colons and slashes, so "a:1" becomes
        // "a_1".
        if (mc.method_1542() && mc.method_1576() != null) {
            worldId = mc.method_1576().method_27728().method_150()
                    .replaceAll("[^a-zA-Z0-9_\\-]", "_");
        } else if (mc.method_1558() != null) {
            class_642 info = mc.method_1558();
            worldId = info.field_3761.replaceAll("[:/\\\\]", "_");
        } else {
            worldId = "unknown_world";
        }

        // Only slashes are replaced here, so a string such as "ns:a/b" gives the file name
        // "ns:a_b.json".
        String dimension = world.method_27983().method_29177().toString().replace("/", "_");

        return "waypoints/" + worldId + "/" + dimension + ".json";
    }

    private static File getWorldSaveFile(class_638 world) {
        File file = new File(class_310.method_1551().field_1697, savePath(world));
        File dir = file.getParentFile();
        // The folders are created even on a load, so the FileWriter in saveToDisk does not fail on
        // a missing folder.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return file;
    }

    private static List<Waypoint> loadFromDisk(class_638 world) {
        File file = getWorldSaveFile(world);
        // A missing file, or any read or parse exception (which is printed), yields an empty
        // mutable list.
        if (!file.exists()) return new ArrayList<>();

        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return WaypointIO.load(reader);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private static void saveToDisk(class_638 world) {
        File file = getWorldSaveFile(world);
        List<Waypoint> list = WORLD_WAYPOINTS.get(savePath(world));
        if (list == null) return;

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, false))) {
            WaypointIO.save(list, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
