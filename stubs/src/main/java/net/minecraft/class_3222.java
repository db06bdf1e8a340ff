// Stand-in of Minecraft 1.21.1 (server.network.ServerPlayerEntity) for building and running the mod here.
// The integrated server's copy of the local player: its teleport moves the client player.
package net.minecraft;

public class class_3222 extends class_1657 {
    private final class_746 clientPlayer;
    private final class_3218 world;

    class_3222(class_746 clientPlayer, class_3218 world) {
        super(clientPlayer.method_7334());
        this.clientPlayer = clientPlayer;
        this.world = world;
        method_5814(clientPlayer.method_23317(), clientPlayer.method_23318(), clientPlayer.method_23321());
        setYaw(clientPlayer.method_36454());
        setPitch(clientPlayer.method_36455());
    }

    public class_3218 method_51469() { return world; }

    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        clientPlayer.method_5814(x, y, z);
        clientPlayer.setYaw(yaw);
        clientPlayer.setPitch(pitch);
    }
}
