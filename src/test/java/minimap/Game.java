package minimap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Starts the stand-in client and loads the mod through the stand-in loader once, as the game does,
 * then joins a fresh world with default settings for each test. The working directory is target/.
 */
final class Game {
    static final class_310 client;

    static {
        deleteTree("config");
        deleteTree("textures");
        client = new class_310(new File("."));
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
    }

    private Game() {}

    /** Grass at Y 63 from -64 to 63, the player "Dev" at 0.5 64 0.5 facing south, no saved files. */
    static void join(String levelName, String serverAddress) {
        deleteTree("config");
        deleteTree("waypoints");
        out(() -> {
            // Whatever the last test left queued happens in its own world.
            client.tick();
            client.joinWorld(levelName, serverAddress);
        });
        client.field_1687.fill(-64, -64, 63, 63, 63, class_2246.field_10219);
        client.field_1724.method_5814(0.5, 64, 0.5);
        WaypointManager.loadForWorld(client.field_1687);
        while (MinimapConfig.pixelsPerBlock != 2.0) MinimapConfig.cycleZoom();
        MinimapConfig.rotatePlayerUp = MinimapRenderer.playerUpMode = true;
        MinimapConfig.showPlayerIcons = MinimapRenderer.showPlayerIcons = true;
        MinimapRenderer.showOverviewMap = false;
        MinimapConfig.applySlopeShading = true;
        MinimapConfig.colorBrightness = MinimapConfig.colorSaturation = 1.0f;
        MinimapConfig.confirmTeleportActions = MinimapConfig.sendTeleportRequest = false;
        MinimapConfig.teleportCooldownMs = 0;
        MinimapConfig.requestCmdTo = "tpa %player%";
        MinimapConfig.requestCmdHere = "tpahere %player%";
        // A new game starts without the last test's notices.
        try {
            Field queue = MinimapToasts.class.getDeclaredField("QUEUE");
            queue.setAccessible(true);
            ((Collection<?>) queue.get(null)).clear();
            Field last = MinimapToasts.class.getDeclaredField("lastMsg");
            last.setAccessible(true);
            last.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Frames until the map's smoothed heading has turned all the way to the player's yaw. */
    static void settle() {
        for (int i = 0; i < 130; i++) frame();
    }

    static void join() { join("New World", null); }

    static <T extends class_1297> T spawn(T entity, double x, double y, double z) {
        entity.method_5814(x, y, z);
        client.field_1687.addEntity(entity);
        return entity;
    }

    /** What the stand-in prints while the action runs. */
    static String out(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    static String frame() { return out(client::render); }

    static String key(String name) { return key(name, 0); }

    static String key(String name, int modifiers) { return out(() -> client.pressKey(class_3675.keyCode(name), modifiers)); }

    static String click(int x, int y) { return out(() -> client.click(x, y, 0)); }

    static void deleteTree(String path) {
        File root = new File(path);
        if (!root.exists()) return;
        try (Stream<java.nio.file.Path> files = Files.walk(root.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
