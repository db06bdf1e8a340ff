// Stand-in of Minecraft 1.21.1 (client.network.PlayerListEntry) for building and running the mod here.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) { this.profile = profile; }

    public GameProfile method_2966() { return profile; }
}
