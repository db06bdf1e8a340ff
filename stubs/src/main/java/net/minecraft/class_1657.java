// Stand-in of Minecraft 1.21.1 (entity.player.PlayerEntity) for building and running the mod here.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    public static final class_1299<class_1657> TYPE = new class_1299<>(class_2960.parse("player"));

    private final GameProfile profile;
    private final class_1656 abilities = new class_1656();

    public class_1657(GameProfile profile) {
        super(TYPE);
        this.profile = profile;
    }

    public GameProfile method_7334() { return profile; }
    public class_1656 method_31549() { return abilities; }
    public class_2561 method_5477() { return class_2561.method_30163(profile.getName()); }

    /** The chat shows the message; here it is printed. */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("chat: " + message.getString());
    }
}
