/*
 * Checks what the HUD draws by rendering frames in a fresh flat world and reading the draw lines
 * printed to the captured standard output. Most positions follow one rule: in the default
 * player-up mode facing south, each block is 2 px, east is to the left, south is up, and the map
 * centre is at 783,71. Terrain colour tests read back the PNG the renderer writes under textures/
 * for the current shader texture. Settings a test changes on the shared client are restored in
 * finally blocks, since Game.join does not reset them.
 */
package minimap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1430;
import net.minecraft.class_1481;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HudTest {
    @BeforeEach
    void start() { Game.join(); }

    /**
     * Each call makes a new random UUID, so two players with the same name would still be
     * different entities.
     */
    private static class_1657 player(String name) { return new class_1657(new GameProfile(java.util.UUID.randomUUID(), name)); }

    @Test
    void minimapDrawsTerrainEntitiesPlayersWaypointsAndReadouts() {
        Game.spawn(new class_1430(new class_1299<>(class_2960.parse("cow"))), 5, 64, 5);
        Game.spawn(new class_1481(new class_1299<>(class_2960.parse("turtle"))), -4, 64, 0);
        Game.spawn(new class_1309(new class_1299<>(class_2960.parse("mymod:companion"))), 0, 64, -6);
        Game.spawn(new class_1309(new class_1299<>(class_2960.parse("mymod:thing"))), 0, 64, 6);
        Game.spawn(player("Alice"), 10, 64, -3);
        Game.spawn(player("Bobbington"), 100, 64, 100);
        WaypointManager.add(new Waypoint("Home", 10, 64, 0, 0xFF0000, "minecraft:overworld"));
        MinimapToasts.info("Hello", "world");
        // The toast from info waits in the toast queue, and this tick lets it show in the next
        // frame.
        Game.client.tick();

        // Entities are gathered every second frame.
        String out = Game.frame() + Game.frame();
        assertTrue(out.contains("quad minecraft:dynamic/terrain_minimap_"), out);
        // The renderer also writes the terrain texture to disk, named after the texture's path.
        // The pixel tests below read that file.
        assertTrue(new File("textures/" + RenderSystem.getShaderTexture().method_12832() + ".png").isFile());
        // Facing south with the player up: south is at the top and east on the left.
        assertTrue(out.contains("icons/cow.png at 770,58 to 778,66"), out);
        // The turtle at -4,0 is 4.5 blocks west and 0.5 north of the player. That gives x 783 + 9
        // = 792 and y 71 + 1 = 72, and a 4 px dot centred there spans 790..794 and 70..74.
        assertTrue(out.contains("icons/bdot.png at 790,70 to 794,74"), out);
        // The id in the mymod namespace picks its own icon file, companion.png. The second mymod
        // mob, with no icon of its own, gets dot.png.
        assertTrue(out.contains("icons/companion.png at 780,80 to 788,88"), out);
        assertTrue(out.contains("icons/dot.png at 782,58 to 786,62"), out);
        // The player's own icon is 14 px, centred on the map centre 783,71. Alice at 10,-3 is 19
        // px left of it and 7 px below.
        assertTrue(out.contains("icons/player.png at 776,64 to 790,78"), out);
        assertTrue(out.contains("icons/player.png at 760,74 to 768,82") && out.contains("text \"Alice\""), out);
        // Far players are pinned to the rim with a short name.
        assertTrue(out.contains("icons/bldot.png at 74") && out.contains("text \"Bobbin\""), out);
        // The waypoint is placed at its block centre 10.5,0.5, which is 10 blocks east: 783 - 20 =
        // 763, on the centre row 71, giving a 6 px square.
        assertTrue(out.contains("fill at 760,68 to 766,74 #ffff0000") && out.contains("text \"10b\""), out);
        // The ring is 128 px square, centred on 783,71.
        assertTrue(out.contains("ring-w-clock.png at 719,7 to 847,135"), out);
        assertTrue(out.contains("text \"2.0×\""), out);
        assertTrue(out.contains("text \"G: 6:00 am\"") && out.contains("text \"W: "), out);
        // The readout shows whole block numbers, so the player's 0.5 64 0.5 appears as 0, 64, 0.
        assertTrue(out.contains("text \"0, 64, 0\""), out);
        assertTrue(out.contains("text \"Hello: world\" at 723,145"), out);
    }

    @Test
    void overviewMapFillsTheScreen() {
        // The water covers x 98 to 102 and z -2 to 2 at Y 63, a pond around the cow's spot 100
        // blocks east.
        Game.client.field_1687.fill(98, -2, 102, 2, 63, class_2246.field_10382);
        Game.spawn(new class_1430(new class_1299<>(class_2960.parse("cow"))), 100.5, 64, 0.5);
        WaypointManager.add(new Waypoint("Pond", 100, 64, 0, 0xFF0000, "minecraft:overworld"));
        Game.key("N");
        String out = Game.frame();
        // The overview quad is 440 px square on the 854 x 480 screen, while its texture is 512 px
        // wide.
        assertTrue(out.contains("quad minecraft:dynamic/terrain_minimap_") && out.contains(" at 207,20 to 647,460"), out);
        // The cow stands on the pond, and its icon is drawn over the pond's terrain.
        assertTrue(out.contains("icons/cow.png at 597,234 to 609,246"), out);
        assertTrue(out.contains("fill at 600,237 to 606,243 #ffff0000"), out);
        // Screen points are mapped into the 512 px texture: the cow's centre 603,240 gives (603 -
        // 207) * 512 / 440 = 460 and (240 - 20) * 512 / 440 = 256. The pond's colour there shows
        // the icon was drawn over the terrain.
        assertEquals(0xFF3564C1, terrain().getRGB((603 - 207) * 512 / 440, (240 - 20) * 512 / 440));
        assertTrue(out.contains("border at 207,20 to 647,460 #ffffffff"), out);
        assertFalse(out.contains("ring-w-clock"), out);
        assertEquals(512, terrain().getWidth());
    }

    @Test
    void northUpPutsNorthAtTheTopAndEastOnTheRight() {
        MinimapRenderer.playerUpMode = false;
        block(-6, 64, -6, class_2246.field_10340);
        Game.spawn(new class_1430(new class_1299<>(class_2960.parse("cow"))), 5, 64, 5);
        Game.spawn(player("Alice"), 10, 64, -3);
        WaypointManager.add(new Waypoint("Home", 10, 64, 0, 0xFF0000, "minecraft:overworld"));
        String out = Game.frame() + Game.frame();
        // The stone north-west of the player is at the top left, the cow south-east below right.
        assertEquals(0xFF6C6C6C, terrain().getRGB(52, 52));
        // The cow at 5,5 is 9 px right of and 9 px below the map centre: 792,80.
        assertTrue(out.contains("icons/cow.png at 788,76 to 796,84"), out);
        assertTrue(out.contains("icons/player.png at 798,60 to 806,68") && out.contains("text \"Alice\" at 787,54"), out);
        assertTrue(out.contains("fill at 800,68 to 806,74 #ffff0000"), out);
    }

    /** The screen y of the compass letter N. */
    private static int northY() {
        // The group captures the y of the N label in a new frame. find fails the test if no label
        // was drawn.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("text \"N\" at \\d+,(\\d+)").matcher(Game.frame());
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    void compassFollowsTheHeadingOnlyWithThePlayerUp() {
        // Facing south with the player up, N sits near the bottom of the ring.
        assertTrue(northY() > 115);
        Game.client.field_1724.setYaw(180);
        try {
            Game.settle();
            assertTrue(northY() < 15);
            MinimapRenderer.playerUpMode = false;
            Game.client.field_1724.setYaw(90);
            // With north up the letter stays at the top whatever the yaw, so one frame without
            // settling is enough.
            assertEquals(13, northY());
        } finally {
            // The other tests start from a settled heading to the south.
            Game.client.field_1724.setYaw(0);
            Game.settle();
        }
    }

    @Test
    void hiddenHudAndDeadOrUndergroundMobsAreNotDrawn() {
        // This cow is at Y 40, under the grass at Y 63. The second cow is killed before any frame.
        Game.spawn(new class_1430(new class_1299<>(class_2960.parse("cow"))), 5, 40, 5);
        Game.spawn(new class_1430(new class_1299<>(class_2960.parse("cow"))), -5, 64, 5).kill();
        assertFalse((Game.frame() + Game.frame()).contains("cow.png"));
        Game.client.field_1690.field_1842 = true;
        try {
            // With the HUD hidden, a frame prints nothing at all.
            assertEquals("", Game.frame());
        } finally {
            // The flag lives on the shared client, and Game.join does not reset it.
            Game.client.field_1690.field_1842 = false;
        }
    }

    @Test
    void zoomCyclesThroughFourLevelsAndSetsTheRange() {
        int[] ranges = new int[4];
        for (int i = 0; i < 4; i++) {
            MinimapConfig.cycleZoom();
            ranges[i] = MinimapConfig.rangeBlocks();
        }
        // The presses go from 2.0 to 3.0 and then 1.0, as KeysTest also shows, and the fourth
        // returns to 2.0. The range is 21 blocks at 3.0 and 32 at 2.0.
        assertEquals("[21, 64, 42, 32]", java.util.Arrays.toString(ranges));
        assertEquals(2.0, MinimapConfig.pixelsPerBlock);
    }

    private static BufferedImage terrain() {
        try {
            return ImageIO.read(new File("textures/" + RenderSystem.getShaderTexture().method_12832() + ".png"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The ARGB of the minimap pixel over the centre of block (x, z), with the player at 0.5 0.5. */
    private static int pixel(int x, int z) {
        // A frame is drawn first, so the file read back holds the blocks as they are now.
        Game.frame();
        // At 2 px per block with east on the left and south up, block x is 64 - 2x across and
        // block z is 64 - 2z down. For block 3,0 that is 58,64.
        return terrain().getRGB(64 - 2 * x, 64 - 2 * z);
    }

    private static void block(int x, int y, int z, class_2248 block) { Game.client.field_1687.setBlock(x, y, z, block); }

    @Test
    void terrainColoursTintWaterGrassLeavesAndFallBackToMapColours() {
        block(3, 63, 0, class_2246.field_10382);
        block(4, 63, 0, class_2246.field_10164);
        block(5, 63, 0, class_2246.field_10503);
        block(6, 63, 0, class_2246.field_10340);
        // Flat ground is shaded to 0.85.
        assertEquals(0xFF7BA04B, pixel(0, 0));
        assertEquals(0xFF3564C1, pixel(3, 0));
        assertEquals(0xFFD85A00, pixel(4, 0));
        assertEquals(0xFF659127, pixel(5, 0));
        assertEquals(0xFF5F5F5F, pixel(6, 0));
    }

    @Test
    void slopeShadingBrightnessAndSaturation() {
        block(-6, 64, -6, class_2246.field_10340);
        // A raised block is shaded differently from the flat ground around it.
        assertEquals(0xFF6C6C6C, pixel(-6, -6));
        MinimapConfig.applySlopeShading = false;
        assertEquals(0xFF707070, pixel(-6, -6));
        MinimapConfig.colorBrightness = 2.0f;
        // Doubling the brightness doubles each channel of the unshaded 0x70: 112 * 2 = 224, or
        // 0xE0.
        assertEquals(0xFFE0E0E0, pixel(-6, -6));
        MinimapConfig.colorSaturation = 0.0f;
        int grey = pixel(0, 0);
        // With saturation 0 the grass pixel has equal red, green and blue.
        assertTrue((grey & 0xFF) == ((grey >> 8) & 0xFF) && (grey & 0xFF) == ((grey >> 16) & 0xFF), Integer.toHexString(grey));
    }

    @Test
    void circularMaskAndUnloadedChunks() {
        Game.frame();
        BufferedImage img = terrain();
        // Outside the round mask the texture is fully transparent. The centre is opaque, and near
        // the right edge the alpha is 102.
        assertEquals(0, img.getRGB(0, 0) >>> 24);
        assertEquals(255, img.getRGB(64, 64) >>> 24);
        assertEquals(102, img.getRGB(126, 64) >>> 24);
        Game.client.field_1724.method_5814(200.5, 64, 0.5);
        // At x 200 there is no block, since the grass covers only -64 to 63, so the centre pixel
        // is transparent.
        assertEquals(0, pixel(0, 0) >>> 24);
        block(200, 63, 0, class_2246.field_10340);
        assertEquals(255, pixel(0, 0) >>> 24);
    }

    @Test
    void caveModeShowsTheGroundUnderARoof() {
        block(0, 70, 0, class_2246.field_10340);
        block(3, 70, 0, class_2246.field_10340);
        // The scan starts 4 blocks above the player, under both roofs.
        assertEquals(0xFF7BA04B, pixel(3, 0));
        Game.client.field_1687.setBlock(0, 70, 0, class_2246.AIR);
        // Once the block over the player is gone, the scan starts higher, and the column at 3,0
        // shows its own roof.
        assertEquals(0xFF808080, pixel(3, 0));
    }

    @Test
    void toastsDropARepeatAndExpire() throws InterruptedException {
        MinimapToasts.info("Saved", "a");
        MinimapToasts.info("Saved", "a");
        MinimapToasts.info("Saved", "b");
        Game.client.tick();
        String out = Game.frame();
        // The second identical toast is dropped, so "Saved: a" appears once.
        assertEquals(out.indexOf("\"Saved: a\""), out.lastIndexOf("\"Saved: a\""), out);
        // The second kept toast is drawn 20 px below the first toast's place at 723,145.
        assertTrue(out.contains("\"Saved: b\" at 723,165"), out);
        // Waiting 2.6 s is long enough for both toasts to expire.
        Thread.sleep(2600);
        assertFalse(Game.frame().contains("\"Saved: "));
    }
}
