/*
 * Client entry point that hooks one shared MinimapRenderer into the HUD callback, registers the
 * hotkeys, seeds the renderer's toggles from saved settings and loads waypoints if a world is
 * already present.
 */
package minimap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class MinimapMod implements ClientModInitializer {
    private static final MinimapRenderer RENDERER = new MinimapRenderer();

    /**
     * Reading MinimapConfig below triggers its class initialization and so load(), so the renderer
     * starts with the values from the properties file.
     */
    @Override
    public void onInitializeClient() {
        // Register HUD renderer
        HudRenderCallback.EVENT.register(RENDERER);

        // Register keybinds
        MinimapKeybinds.register();

    // Initialize player icons toggle from config
    MinimapRenderer.showPlayerIcons = MinimapConfig.showPlayerIcons;
    MinimapRenderer.playerUpMode = MinimapConfig.rotatePlayerUp;

        // Load waypoints for current world if one is already loaded
        class_310 client = class_310.method_1551();
        // Waypoints are loaded here only when a world already exists at initialization.
        if (client.field_1687 != null) {
            WaypointManager.loadForWorld(client.field_1687);
        }
    	if (client.field_1724 != null) {
    		client.field_1724.method_7353(class_2561.method_30163("[Minimap] Initialized"), false);
    	}
    }
}
