// Stand-in of Minecraft 1.21.1 (client.MinecraftClient) for building and running the mod here.
// Besides the members the mod calls, it has what the host needs to play the game's part: joining a
// world, ticking, drawing a frame and passing input on.
package net.minecraft;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final File field_1697;
    public class_437 currentScreen;

    private final class_1041 window = new class_1041(854, 480, 2);
    private final class_374 toastManager = new class_374();
    private final class_1060 textureManager = new class_1060();
    private final class_1144 soundManager = new class_1144();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_1132 server;
    private class_642 serverEntry;
    private int mouseX, mouseY;

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) screen.init(this, window.method_4486(), window.getScaledHeight());
        System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    public void execute(Runnable task) { tasks.add(task); }

    public class_634 method_1562() { return field_1724 == null ? null : field_1724.field_3944; }
    public class_1132 method_1576() { return server; }
    public boolean method_1496() { return server != null; }
    public boolean method_1542() { return server != null; }
    public class_642 method_1558() { return serverEntry; }
    public class_374 method_1566() { return toastManager; }
    public class_1041 method_22683() { return window; }
    public class_1060 method_1531() { return textureManager; }
    public class_1144 method_1483() { return soundManager; }

    /**
     * Leaves the current world and joins an empty overworld: singleplayer with a level name (an
     * integrated server), or a server at an address. The local player "Dev" is alone in the tab list.
     */
    public void joinWorld(String levelName, String serverAddress) {
        if (currentScreen != null) method_1507(null);
        server = levelName != null ? new class_1132(this, levelName) : null;
        serverEntry = serverAddress != null ? new class_642(serverAddress) : null;
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        class_634 handler = new class_634(this);
        field_1687 = new class_638(class_5321.of(class_2960.parse("overworld")));
        field_1724 = new class_746(profile, handler);
        field_1687.addEntity(field_1724);
        handler.method_2880().add(new class_640(profile));
    }

    /** One client tick: the END_CLIENT_TICK listeners, then the queued tasks, then the integrated server's. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (server != null) server.runTasks();
    }

    /** One frame: the HUD unless it is hidden, then the open screen. */
    public void render() {
        class_332 ctx = new class_332(window.method_4486(), window.getScaledHeight());
        if (!field_1690.field_1842) HudRenderCallback.EVENT.invoker().onHudRender(ctx, ignoreFreeze -> 1.0f);
        if (currentScreen != null) currentScreen.method_25394(ctx, mouseX, mouseY, 1.0f);
    }

    /** A key press goes to the open screen, or else to the key bindings; then one tick. */
    public void pressKey(int keyCode, int modifiers) {
        class_3675.heldModifiers = modifiers;
        if (currentScreen != null) currentScreen.method_25404(keyCode, 0, modifiers);
        else class_304.onKeyPressed(class_3675.method_15985(keyCode, 0));
        class_3675.heldModifiers = 0;
        tick();
    }

    public void typeText(String text) {
        for (char c : text.toCharArray()) if (currentScreen != null) currentScreen.charTyped(c, 0);
    }

    public void click(int x, int y, int modifiers) {
        if (currentScreen == null) return;
        class_3675.heldModifiers = modifiers;
        mouseX = x; mouseY = y;
        class_437 screen = currentScreen;
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
        class_3675.heldModifiers = 0;
    }

    public void drag(int x1, int y1, int x2, int y2) {
        if (currentScreen == null) return;
        class_437 screen = currentScreen;
        screen.method_25402(x1, y1, 0);
        screen.method_25403(x2, y2, 0, x2 - x1, y2 - y1);
        screen.method_25406(x2, y2, 0);
        mouseX = x2; mouseY = y2;
    }

    public void scroll(int x, int y, double amount) {
        if (currentScreen == null) return;
        mouseX = x; mouseY = y;
        currentScreen.method_25401(x, y, 0, amount);
    }
}
