/*
 * Drives the game client from a script read on standard input. It builds the client on the current
 * directory, calls onInitializeClient on each "client" entry point the Fabric loader returns, and
 * joins a flat singleplayer world. It then hands each remaining line to run, which picks an action
 * by the line's first word. An action can edit the world, the player, the player list or the
 * settings, or pass keys, clicks, text, ticks and frames on to the client. A bad number, a missing
 * argument or an unknown word prints an error line, and the script goes on.
 */
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import com.mojang.authlib.GameProfile;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;

/**
 * Plays the game's part for the mod over the stand-in in stubs/: loads the mods on the class path,
 * joins a world and runs the commands read from standard input, one a line. The current directory
 * is the game directory.
 */
public final class Main {
    /**
     * Maps a mob word to the constructor spawn uses for ids in the minecraft namespace. Each
     * constructor takes the class_1299 built from the parsed id. A word not listed here still
     * spawns, as a plain class_1309.
     */
    private static final Map<String, Function<class_1299<?>, class_1297>> MOBS = new HashMap<>();
    static {
        MOBS.put("cow", class_1430::new); MOBS.put("sheep", class_1472::new); MOBS.put("pig", class_1452::new);
        MOBS.put("chicken", class_1428::new); MOBS.put("wolf", class_1493::new); MOBS.put("horse", class_1498::new);
        MOBS.put("spider", class_1628::new); MOBS.put("creeper", class_1548::new); MOBS.put("enderman", class_1560::new);
        MOBS.put("witch", class_1640::new); MOBS.put("piglin", class_4836::new); MOBS.put("slime", class_1621::new);
        MOBS.put("bee", class_4466::new); MOBS.put("armadillo", class_9069::new); MOBS.put("squid", class_1477::new);
        MOBS.put("wandering_trader", class_3989::new); MOBS.put("iron_golem", class_1439::new);
        MOBS.put("salmon", class_1462::new); MOBS.put("dolphin", class_1433::new); MOBS.put("pufferfish", class_1454::new);
        MOBS.put("cod", class_1431::new); MOBS.put("tropical_fish", class_1474::new); MOBS.put("fox", class_4019::new);
        MOBS.put("bat", class_1420::new); MOBS.put("turtle", class_1481::new); MOBS.put("axolotl", class_5762::new);
        MOBS.put("villager", class_1646::new);
    }

    /**
     * The client must exist before the entry points run and before join, because join reads the
     * client's fields. Lines are read as UTF-8 until end of input. Exceptions not caught below,
     * including InterruptedException from a wait, end main.
     */
    public static void main(String[] args) throws Exception {
        class_310 client = new class_310(new File("."));
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        // Opens the same starting world as the script command "join singleplayer New World": a
        // level name with no server address.
        join(client, "New World", null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // The line is stripped here, so run's whitespace split never yields an empty first
            // word.
            line = line.strip();
            // Blank lines and lines whose first non-space character is # are skipped without echo.
            if (line.isEmpty() || line.startsWith("#")) continue;
            // The echo prefixes "> ", so any output the command causes can be told apart in the
            // log.
            System.out.println("> " + line);
            try {
                run(client, line);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("error: " + line + ": " + e);
            }
        }
    }

    /** A world like the first: grass at Y 63 from -64 to 63, the player at 0.5 64 0.5 facing south. */
    private static void join(class_310 client, String levelName, String address) {
        client.joinWorld(levelName, address);
        client.field_1687.fill(-64, -64, 63, 63, 63, class_2246.field_10219);
        client.field_1724.method_5814(0.5, 64, 0.5);
        client.field_1724.setYaw(0);
    }

    /**
     * a holds the whitespace-separated words, and rest holds the text after the first word with
     * its inner spacing kept. For "join singleplayer My  World", a[0] is "join" and rest is
     * "singleplayer My  World".
     */
    private static void run(class_310 client, String line) throws InterruptedException {
        String[] a = line.split("\\s+");
        String rest = line.substring(a[0].length()).strip();
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;
        switch (a[0]) {
            case "join" -> {
                // The target is taken from rest, not from a, so a world name or address may
                // contain spaces. "join" with no second word fails on a[1] and is reported by
                // main.
                String target = rest.substring(a[1].length()).strip();
                if (a[1].equals("singleplayer")) join(client, target, null);
                else if (a[1].equals("server")) join(client, null, target);
                else throw new IllegalArgumentException("singleplayer or server");
            }
            case "dimension" -> world.setRegistryKey(class_5321.of(class_2960.parse(a[1])));
            case "player" -> {
                player.method_5814(d(a[1]), d(a[2]), d(a[3]));
                // The fifth word, the yaw, is optional. Without it the player's yaw is left as it
                // was.
                if (a.length > 4) player.setYaw((float) d(a[4]));
            }
            case "move" -> {
                player.method_18800(d(a[1]), 0, d(a[2]));
                player.field_3913.field_3905 = (float) d(a[3]);
                player.field_3913.field_3907 = (float) d(a[4]);
            }
            // Only the exact word "on" turns it on. Any other word turns it off.
            case "creative" -> player.method_31549().field_7477 = a[1].equals("on");
            case "time" -> world.setTimeOfDay(Long.parseLong(a[1]));
            // Only "hide" sets the flag. Any other word clears it.
            case "hud" -> client.field_1690.field_1842 = a[1].equals("hide");
            case "block" -> world.setBlock(i(a[1]), i(a[2]), i(a[3]), block(a[4]));
            case "fill" -> world.fill(i(a[1]), i(a[2]), i(a[3]), i(a[4]), i(a[5]), block(a[6]));
            case "spawn" -> spawn(world, a);
            case "online" -> {
                // The list is replaced, not added to: "online" with no names leaves it empty. Each
                // name gets a fixed offline id from profile.
                client.method_1562().method_2880().clear();
                for (int k = 1; k < a.length; k++) client.method_1562().method_2880().add(new class_640(profile(a[k])));
            }
            case "key" -> {
                int code = class_3675.keyCode(a[1]);
                if (code < 0) throw new IllegalArgumentException("unknown key " + a[1]);
                // The optional third word chooses the modifier value: "shift" gives 1, "ctrl"
                // gives 2, and no word or any other word gives 0.
                client.pressKey(code, a.length < 3 ? 0 : a[2].equals("shift") ? 1 : a[2].equals("ctrl") ? 2 : 0);
            }
            // The text is sent exactly as written after "type", inner spaces included.
            case "type" -> client.typeText(rest);
            case "click" -> client.click(i(a[1]), i(a[2]), a.length > 3 && a[3].equals("shift") ? 1 : 0);
            case "drag" -> client.drag(i(a[1]), i(a[2]), i(a[3]), i(a[4]));
            case "scroll" -> client.scroll(i(a[1]), i(a[2]), d(a[3]));
            case "tick" -> {
                // With no count the client ticks once. A count of zero or less runs no tick.
                for (int k = a.length > 1 ? i(a[1]) : 1; k > 0; k--) client.tick();
            }
            // The argument is milliseconds, as Thread.sleep takes it.
            case "wait" -> Thread.sleep(Long.parseLong(a[1]));
            case "frame" -> client.render();
            case "chat" -> client.method_1562().onGameMessage(new class_7439(class_2561.method_43470(rest), false));
            case "poslook" -> client.method_1562().onPlayerPositionLook(new class_2708(d(a[1]), d(a[2]), d(a[3])));
            // This exception travels to main, which prints it as "error: <line>: ..." and carries
            // on.
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    /**
     * The words are the id, then x, y and z. A sixth word, the name, is read only for
     * minecraft:player, and leaving it out there fails on a[5].
     */
    private static void spawn(class_638 world, String[] a) {
        class_2960 id = class_2960.parse(a[1]);
        class_1297 entity;
        if (id.toString().equals("minecraft:player")) entity = new class_1657(profile(a[5]));
        else if (id.getNamespace().equals("minecraft") && MOBS.containsKey(id.method_12832())) entity = MOBS.get(id.method_12832()).apply(new class_1299<>(id));
        else entity = new class_1309(new class_1299<>(id));
        // The position is set before addEntity, so the entity enters the world already placed.
        entity.method_5814(d(a[2]), d(a[3]), d(a[4]));
        world.addEntity(entity);
    }

    private static GameProfile profile(String name) {
        // nameUUIDFromBytes is a hash, so one name always maps to the same id, from run to run as
        // well.
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private static class_2248 block(String id) {
        class_2248 block = class_2246.byId(id);
        // A null from byId becomes an IllegalArgumentException, which main reports as an unknown
        // block.
        if (block == null) throw new IllegalArgumentException("unknown block " + id);
        return block;
    }

    /**
     * Parse failures throw NumberFormatException, which main catches as an
     * IllegalArgumentException.
     */
    private static double d(String s) { return Double.parseDouble(s); }
    private static int i(String s) { return Integer.parseInt(s); }
}
