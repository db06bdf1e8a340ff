/*
 * Hooks the head of two class_634 handlers without cancelling them, so each original still runs
 * afterwards. The comp_763() of each game message packet goes to TeleportHelper.onServerMessage.
 * Each position-look packet calls method_18800(0, 0, 0) on mc.field_1724 and zeroes two of its
 * field_3913 floats.
 */
package minimap.mixin.client;

import minimap.TeleportHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2708;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_7439;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {
    @Inject(method = "onGameMessage", at = @At("HEAD"))
    private void minimap$onServerMessage(class_7439 packet, CallbackInfo ci) {
        TeleportHelper.onServerMessage(packet.comp_763());
    }
    @Inject(method = "onPlayerPositionLook", at = @At("HEAD"))
    private void minimap$onTeleportConfirm(class_2708 packet, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        // Nothing is reset while mc.field_1724 is null.
        if (mc.field_1724 != null) {
            mc.field_1724.method_18800(0.0, 0.0, 0.0);
            mc.field_1724.field_3913.field_3905 = 0.0F;
            mc.field_1724.field_3913.field_3907 = 0.0F;
        }
    }
}
