// Stand-in of Minecraft 1.21.1 (client.network.ClientPlayNetworkHandler) for building and running the mod here.
// Commands are printed instead of sent; each handler first runs the mods' HEAD injections.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class class_634 {
    private final class_310 client;
    private final List<class_640> playerList = new ArrayList<>();

    public class_634(class_310 client) { this.client = client; }

    public boolean method_45731(String command) {
        System.out.println("command: /" + command);
        return true;
    }

    public void method_45730(String command) {
        System.out.println("command: /" + command);
    }

    public Collection<class_640> method_2880() { return playerList; }

    public void onGameMessage(class_7439 packet) {
        FabricLoader.getInstance().runHeadInjections("onGameMessage", packet);
        System.out.println("chat: " + packet.comp_763().getString());
    }

    public void onPlayerPositionLook(class_2708 packet) {
        FabricLoader.getInstance().runHeadInjections("onPlayerPositionLook", packet);
        class_746 p = client.field_1724;
        // Only the position is set here, while the game also applies the rotation and relative
        // flags, changes velocity and confirms the teleport.
        p.method_5814(packet.x, packet.y, packet.z);
        class_243 v = p.method_18798();
        System.out.printf("player: %.2f %.2f %.2f velocity %.2f %.2f %.2f input %.2f %.2f%n", p.method_23317(), p.method_23318(),
                p.method_23321(), v.field_1352, v.field_1351, v.field_1350, p.field_3913.field_3905, p.field_3913.field_3907);
    }
}
