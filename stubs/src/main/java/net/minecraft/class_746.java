// Stand-in of Minecraft 1.21.1 (client.network.ClientPlayerEntity) for building and running the mod here.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public final class_634 field_3944;
    public final class_744 field_3913 = new class_744();

    public class_746(GameProfile profile, class_634 networkHandler) {
        super(profile);
        this.field_3944 = networkHandler;
    }
}
