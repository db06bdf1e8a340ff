// Stand-in of Minecraft 1.21.1 (server.PlayerManager) for building and running the mod here.
package net.minecraft;

import java.util.UUID;

public class class_3324 {
    private final class_310 client;
    private final class_3218 world = new class_3218();

    class_3324(class_310 client) { this.client = client; }

    public class_3222 method_14602(UUID uuid) {
        class_746 player = client.field_1724;
        return player != null && player.method_5667().equals(uuid) ? new class_3222(player, world) : null;
    }
}
