package minimap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Reads and writes one dimension's waypoint file: a JSON array of the waypoints' fields.
 */
@Environment(EnvType.CLIENT)
public final class WaypointIO {
    private WaypointIO() {}

    private static final Gson GSON = new Gson();

    /**
     * An empty file or one that does not parse gives an empty list, so a damaged file never stops
     * the map from loading.
     */
    public static List<Waypoint> load(BufferedReader reader) {
        try {
            List<Waypoint> list = GSON.fromJson(reader, new TypeToken<List<Waypoint>>() {}.getType());
            return list != null ? new ArrayList<>(list) : new ArrayList<>();
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }

    public static void save(List<Waypoint> waypoints, BufferedWriter writer) {
        GSON.toJson(waypoints, writer);
    }
}
