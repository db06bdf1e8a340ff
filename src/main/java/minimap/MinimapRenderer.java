package minimap;

import com.mojang.blaze3d.systems.RenderSystem;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1163;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1420;
import net.minecraft.class_1422;
import net.minecraft.class_1428;
import net.minecraft.class_1430;
import net.minecraft.class_1431;
import net.minecraft.class_1433;
import net.minecraft.class_1439;
import net.minecraft.class_1452;
import net.minecraft.class_1454;
import net.minecraft.class_1462;
import net.minecraft.class_1472;
import net.minecraft.class_1474;
import net.minecraft.class_1477;
import net.minecraft.class_1481;
import net.minecraft.class_1493;
import net.minecraft.class_1498;
import net.minecraft.class_1548;
import net.minecraft.class_1560;
import net.minecraft.class_1621;
import net.minecraft.class_1628;
import net.minecraft.class_1640;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_286;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_2902;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3612;
import net.minecraft.class_3620;
import net.minecraft.class_3989;
import net.minecraft.class_4019;
import net.minecraft.class_4466;
import net.minecraft.class_4836;
import net.minecraft.class_5762;
import net.minecraft.class_638;
import net.minecraft.class_757;
import net.minecraft.class_7833;
import net.minecraft.class_9069;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class MinimapRenderer implements HudRenderCallback {

    // --- Debug overlay ---
    private static boolean showDebugOverlay = false;

    private static long lastDebugToggleMs = 0L;

    // --- Entity snapshot: positions and icons captured each frame, then drawn
    // relative to the latest player position/angle. ---
    @Environment(EnvType.CLIENT)
    private static class EntitySnapshot {
        /**
         * World x/z are copied at capture time, so a snapshot does not follow its entity
         * afterward.
         */
        final double x, z;
        final String label;       // may be null
        final class_2960 icon;    // may be null
        final boolean blueDot;    // draw a blue dot instead of the default one
        EntitySnapshot(double x, double z, String label, class_2960 icon, boolean blueDot) {
            this.x = x; this.z = z; this.label = label; this.icon = icon; this.blueDot = blueDot;
        }
    }
    private final List<EntitySnapshot> minimapSnapshot = new ArrayList<>();
    // Minimap player-name label snapshot (so labels can persist + pin to edge when far)
    private final List<EntitySnapshot> minimapPlayerSnapshot = new ArrayList<>();

    // --- Overview snapshot for stable icon/dot alignment ---
    private final List<EntitySnapshot> overviewSnapshot = new ArrayList<>();

    // --- Smooth player heading for sub-frame rotation ---
    private float smoothedAngleDeg   = 0f; // current rendered heading
    private boolean angleInitialized = false;

    /**
     * Double modulo so negative inputs land in [0,360) before folding into [-180,180). Examples:
     * -190 gives 170, 370 gives 10, and exactly 180 gives -180.
     */
    private static float wrapAngle(float deg) {
        float a = (deg % 360f + 360f) % 360f;
        if (a >= 180f) a -= 360f; // [-180,180)
        return a;
    }

    /** Shortest signed delta, then scaled by alpha in [0..1]. */
    private static float smoothAngle(float current, float target, float alpha) {
        float delta = wrapAngle(target - current);
        return current + delta * class_3532.method_15363(alpha, 0f, 1f);
    }

    /**
     * Update smoothedAngleDeg once per frame, rotating toward the camera yaw.
     * Moving uses a snappier alpha than standing still.
     */
    private void updateSmoothedAngle(class_310 mc, float tickDelta) {
        // Without a player, nothing is initialised, so the first frame that has a player still
        // snaps.
        if (mc.field_1724 == null) return;

        class_243 vel = mc.field_1724.method_18798(); // m/tick
        double vX = vel.field_1352;
        double vZ = vel.field_1350;
        double speed2 = vX*vX + vZ*vZ;

        // Interpolated camera yaw (degrees)
        float facingYaw = mc.field_1724.method_5705(tickDelta);

        // Movement heading (degrees)
        float movementHeading = (float)Math.toDegrees(Math.atan2(-vX, vZ));

        // Pick target angle
        float target = facingYaw;
        boolean moving = speed2 > 1.0e-4;

        // The first frame snaps straight to the target. Without this the map would visibly spin
        // from 0 toward the real heading.
        if (!angleInitialized) {
            smoothedAngleDeg = target;
            angleInitialized = true;
            return;
        }

        // Alpha tuning: higher = snappier (less lag). Lower = smoother (more lag).
        float alpha = moving ? 0.60f : 0.30f;
        smoothedAngleDeg = smoothAngle(smoothedAngleDeg, target, alpha);
    }

    // --- Minimap state ---
    public  static boolean mapExpanded   = false;
    /**
     * Scales icon sizes by (1 + mapTransition).
     */
    public  static float   mapTransition = 0f;
    public static boolean playerUpMode   = true;   // M
    public static boolean showPlayerIcons = true;  // O (names only)

    // --- Minimap terrain texture ---
    private static final int MINIMAP_TEX_SIZE = 128;

    // Overview map texture size (square)
    private static final int OVERVIEW_TEX_SIZE = 512;

    private static final int TERRAIN_REFRESH_TICKS = 1;
    private class_1043 terrainTexture;

    private class_2960 terrainTextureId;

    private int terrainTick = 0;

    // Track last used ppb to detect zoom changes and force texture refresh
    private double lastPpbMinimap = 0.0;
    private double lastPpbOverview = 0.0;

    // Throttle texture rebuilds (ms) & track last sample state
    private long  lastMiniRefreshMs = 0L;
    private long  lastOverRefreshMs = 0L;
    private float lastYawMinimap    = 0f;
    private float lastYawOverview   = 0f;
    private double lastBaseXMinimap = 0.0;
    private double lastBaseZMinimap = 0.0;
    private double lastBaseXOverview= 0.0;
    private double lastBaseZOverview= 0.0;

    // Overview refresh time tracking
    private long lastOverviewUpdateMs = 0L;

    // Overview toggle state (Full View hover mode)
    public static boolean showOverviewMap = false;

    // --- sizes in screen pixels ---
    private static final int RADIUS_PX = 64;   // content radius
    private static final int BORDER_PX = 2;   // ring thickness
    private static final int REFRESH_TICKS = 2;

    /** When 'rotateUp' is false, we keep north-up (no screen rotation). */
    private static double orientationRad(boolean rotateUp, float yawDeg) {
        // The negative yaw turns the world against the player's heading, so the facing direction
        // stays at the top.
        return rotateUp ? Math.toRadians(-yawDeg) : 0.0;
    }

    /** Screen-space vertical offset for a rotated z offset; same for both orientations. */
    private static double screenVy(boolean rotateUp, double rz, double ppb) {
        // rotateUp has no effect here. Screen y grows downward, so the offset is negated in both
        // modes.
        return -rz * ppb;
    }

    /**
     * Holds live entity references between refreshes, and their positions are read each frame.
     */
    private final List<class_1297> cached = new ArrayList<>();
    private int frame = 0;

    private static final class_2960 OVERVIEW_FRAME_TEXTURE =
            class_2960.method_60655("roman-mod", "textures/minimap/overview-frame.png");

    private static final class_2960 RING_TEXTURE =
            class_2960.method_60655("roman-mod", "textures/minimap/ring-w-clock.png");

    /**
     * Returns a new identifier on every call, with null meaning a plain dot. The companion check
     * matches only the id path, so any namespace with that path gets the icon.
     */
    private static class_2960 iconFor(class_1297 e) {
        String ns = "roman-mod";
        // Order matters: more specific first; falls through to null (=> colored dot).
        if (e instanceof class_1646)           return class_2960.method_60655(ns, "textures/minimap/icons/villager.png");
        if (e instanceof class_1657)           return class_2960.method_60655(ns, "textures/minimap/icons/player.png");
        if (e instanceof class_1430)           return class_2960.method_60655(ns, "textures/minimap/icons/cow.png");
        if (e instanceof class_1472)           return class_2960.method_60655(ns, "textures/minimap/icons/sheep.png");
        if (e instanceof class_1452)           return class_2960.method_60655(ns, "textures/minimap/icons/pig.png");
        if (e instanceof class_1428)           return class_2960.method_60655(ns, "textures/minimap/icons/chicken.png");
        if (e instanceof class_1493)           return class_2960.method_60655(ns, "textures/minimap/icons/wolf.png");
        if (e instanceof class_1498)           return class_2960.method_60655(ns, "textures/minimap/icons/horse.png");
        if (e instanceof class_1628)           return class_2960.method_60655(ns, "textures/minimap/icons/spider.png");
        if (e instanceof class_1548)           return class_2960.method_60655(ns, "textures/minimap/icons/creeper.png");
        if (e instanceof class_1560)           return class_2960.method_60655(ns, "textures/minimap/icons/enderman.png");
        if (e instanceof class_1640)           return class_2960.method_60655(ns, "textures/minimap/icons/witch.png");
        if (e instanceof class_4836)           return class_2960.method_60655(ns, "textures/minimap/icons/piglin.png");
        if (e instanceof class_1621)           return class_2960.method_60655(ns, "textures/minimap/icons/slime.png");
        if (e instanceof class_4466)           return class_2960.method_60655(ns, "textures/minimap/icons/bee.png");
        if (e instanceof class_9069)           return class_2960.method_60655(ns, "textures/minimap/icons/armadillo.png");
        if (e instanceof class_1477)           return class_2960.method_60655(ns, "textures/minimap/icons/squid.png");
        if (e instanceof class_3989)           return class_2960.method_60655(ns, "textures/minimap/icons/trader.png");
        if (e instanceof class_1439)           return class_2960.method_60655(ns, "textures/minimap/icons/golem.png");

        // water fauna
        if (e instanceof class_1462)           return class_2960.method_60655(ns, "textures/minimap/icons/salmon.png");
        if (e instanceof class_1433)           return class_2960.method_60655(ns, "textures/minimap/icons/dolphin.png");
        if (e instanceof class_1454)           return class_2960.method_60655(ns, "textures/minimap/icons/pufferfish.png");
        if (e instanceof class_1431)           return class_2960.method_60655(ns, "textures/minimap/icons/fish.png");
        if (e instanceof class_1474)           return class_2960.method_60655(ns, "textures/minimap/icons/fish.png");

        if (e instanceof class_4019)           return class_2960.method_60655(ns, "textures/minimap/icons/fox.png");
        if (e instanceof class_1420)           return class_2960.method_60655(ns, "textures/minimap/icons/bat.png");
        // Companion detection by entity type id path
        String entityId = class_1299.method_5890(e.method_5864()).method_12832();
        if ("companion".equals(entityId)) {
            return class_2960.method_60655(ns, "textures/minimap/icons/companion.png");
        }
        return null;
    }

    /** True for creatures that belong in water (used to keep them visible underground). */
    private boolean isWaterCreature(class_1297 e) {
        return e instanceof class_1422 ||
                e instanceof class_1477 ||
                e instanceof class_1433 ||
                e instanceof class_1481 ||
                e instanceof class_5762;
    }

    /** True when an entity is more than 10 blocks beneath the surface of its column (approximate). */
    private boolean isUnderground(class_1297 e, class_638 world) {
        // Example: a surface value of 70 counts entities below Y 60 as underground.
        int surfaceY = world.method_8624(class_2902.class_2903.field_13202, e.method_31477(), e.method_31479());
        return e.method_23318() < (surfaceY - 10);
    }

    /**
     * The heading is updated every frame even while the overview is shown, so switching back does
     * not snap.
     */
    public void onHudRender(class_332 ctx, class_9779 tickCounter) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null || mc.field_1690.field_1842) return;

        float tickDelta = tickCounter.method_60637(true); // smooth this frame
        updateSmoothedAngle(mc, tickDelta); // update smoothed heading once

        if (showOverviewMap) {
            renderOverviewMap(ctx, tickDelta);
        } else {
            renderMiniMap(ctx, tickDelta);
        }
    }

    // ─── Minimap with terrain texture ─────────────────────────────────
    private void renderMiniMap(class_332 ctx, float tickDelta) {
        class_310 mc   = class_310.method_1551();
        class_1657 self = mc.field_1724;

        double cx = self.method_23317();
        double cy = self.method_23318();
        double cz = self.method_23321();

        // --- positions/sizes (use radius so edge matches content) ---
        int width     = ctx.method_51421();
        // Right-aligned with a 5 px margin. Example: width 854 gives 854 - 64 - 2 - 5 = 783.
        int centerX   = (width - RADIUS_PX - BORDER_PX) - 5;
        int centerY   = 71;
        int currentRadius = RADIUS_PX; // 128x128 texture → radius 64

        // How many blocks currently fit inside the radius
        double eppb = MinimapConfig.pixelsPerBlock;
        // Example: ppb 2 gives 64 / 2 = 32 blocks from centre to rim.
        int visibleBlocksRadius = (int)(currentRadius / eppb);

        float iconScale = 1.0f;

        boolean rotateUp = playerUpMode;       // consistent orientation

        // --- detect cave mode (low sky light + surface well above player) ---
        int skyLight = mc.field_1687.method_8314(class_1944.field_9284, mc.field_1724.method_24515());
        int surfaceY = mc.field_1687.method_8624(class_2902.class_2903.field_13202, mc.field_1724.method_31477(), mc.field_1724.method_31479());
        // Cave mode needs both sky light below 12 and a surface more than 4 blocks above the
        // player's block Y. Low light alone is not enough.
        boolean caveMode = skyLight < 12 && surfaceY > mc.field_1724.method_31478() + 4;

        // --- terrain texture (sampled at player’s position & heading) ---
        lastYawMinimap   = smoothedAngleDeg;
        lastBaseXMinimap = cx;
        lastBaseZMinimap = cz;
        // Rebuilt every frame at 128x128, which is 16384 column lookups. In cave mode each column
        // also scans downward.
        updateTerrainTexture(mc, eppb, playerUpMode, lastYawMinimap, lastBaseXMinimap, lastBaseZMinimap, cy, true, caveMode);

        // --- entities cache near the player (refresh every 2 frames) ---
        if ((frame++ % REFRESH_TICKS) == 0) {
            cached.clear();
            class_638 world = mc.field_1687;
            int range = MinimapConfig.rangeBlocks();
            // Horizontal reach comes from config. Vertical reach is always ±64 blocks around the
            // player.
            class_238 box = new class_238(
                    cx - range, cy - 64, cz - range,
                    cx + range, cy + 64, cz + range
            );
            // live players
            world.method_8390(class_1657.class, box, pe -> pe != self && !pe.method_7325())
                    .forEach(cached::add);
            // live mobs
            world.method_8390(class_1309.class, box, e -> e.method_5805() && !(e instanceof class_1657))
                    .forEach(cached::add);
        }

        // --- rebuild the draw snapshot from 'cached' ---
        minimapSnapshot.clear();
        // Visible radius plus 16 blocks of padding
        class_238 viewBox = new class_238(
                cx - visibleBlocksRadius - 16, cy - 64, cz - visibleBlocksRadius - 16,
                cx + visibleBlocksRadius + 16, cy + 64, cz + visibleBlocksRadius + 16
        );
        for (class_1297 e : cached) {
            // Only entities inside the view box
            if (!e.method_5829().method_994(viewBox)) continue;
            // cave filter: outside cave mode hide underground entities, except water creatures
            if (!caveMode && !isWaterCreature(e) && isUnderground(e, mc.field_1687)) continue;

            boolean blue = e instanceof class_1420 ||
                    e instanceof class_1422 ||
                    e instanceof class_1477 ||
                    e instanceof class_1433 ||
                    e instanceof class_1481;

            // We store label=null for normal mobs; players get labels in a separate snapshot below.
            minimapSnapshot.add(new EntitySnapshot(e.method_23317(), e.method_23321(), null, iconFor(e), blue));
        }

        // --- player name label snapshot (persistent, pin to edge if far) ---
        minimapPlayerSnapshot.clear();
        if (showPlayerIcons) {
            // Wider range than the visible radius so far players can be pinned to the edge
            int rangeBlocksLabel = Math.min(visibleBlocksRadius * 3 + 32, 256);
            class_238 labelBox = new class_238(
                    cx - rangeBlocksLabel, cy - 96, cz - rangeBlocksLabel,
                    cx + rangeBlocksLabel, cy + 96, cz + rangeBlocksLabel
            );
            mc.field_1687.method_8390(class_1657.class, labelBox, pe -> pe != self && !pe.method_7325())
                    .forEach(pe -> {
                        String name = pe.method_7334().getName();
                        // Labels keep at most the first 6 characters of the name.
                        String label = name.length() <= 6 ? name : name.substring(0, 6);
                        minimapPlayerSnapshot.add(new EntitySnapshot(pe.method_23317(), pe.method_23321(), label, null, false));
                    });
        }

        // --- draw order: terrain → dots → center icon → waypoints → ring → compass ---
        float yawForFrame = rotateUp ? lastYawMinimap : 0f;

        drawTerrainBase(ctx, centerX, centerY, currentRadius);

        for (EntitySnapshot s : minimapSnapshot) {

            double dx = s.x - lastBaseXMinimap;
            double dz = s.z - lastBaseZMinimap;

            double rx, rz;
            // rotate into view when player-up mode
            if (rotateUp) {
                double rad = orientationRad(true, yawForFrame);
                double sin = Math.sin(rad), cos = Math.cos(rad);
                rx = dx * cos - dz * sin;
                rz = dx * sin + dz * cos;
            } else {
                rx = -dx; rz = -dz; // north-up: the view at yaw 180
            }

            // use ppb (pixels-per-block), not radius-per-block
            int px = centerX - (int)Math.round(rx * eppb);
            int py = centerY + (int)Math.round(screenVy(playerUpMode, rz, eppb));

            // clip inside the actual circular content, minus a little so icons don't hug the rim
            int rim = (currentRadius - BORDER_PX) - 8;
            int dxp = px - centerX, dyp = py - centerY;
            if (dxp*dxp + dyp*dyp > rim*rim) continue;

            class_2960 dotTex = class_2960.method_60655("roman-mod",
                    s.blueDot ? "textures/minimap/icons/bdot.png" : "textures/minimap/icons/dot.png");
            // mapTransition scales every icon. At 0, icons are 8 px and plain dots are 4 px.
            int size = Math.max(1, Math.round(8f * iconScale * (1f + mapTransition)));
            int drawSize = (s.icon != null) ? size : Math.max(1, size / 2);
            ctx.method_25290(
                    s.icon != null ? s.icon : dotTex,
                    px - drawSize / 2, py - drawSize / 2,
                    0f, 0f, drawSize, drawSize, drawSize, drawSize
            );
        }

        // local player icon (or "P" fallback) at the center
        {
            class_2960 playerIcon = iconFor(mc.field_1724);
            if (playerIcon != null) {
                int size = Math.max(1, Math.round(14f * iconScale * (1f + mapTransition)));
                ctx.method_25290(playerIcon, centerX - size/2, centerY - size/2, 0f, 0f, size, size, size, size);
            } else {
                ctx.method_51433(mc.field_1772, "P", centerX - 3, centerY - 3, -1, false);
            }
        }

        // --- waypoints (keyed to player position + same orientation) ---
        drawWaypoints(ctx, centerX, centerY, eppb, playerUpMode, yawForFrame, lastBaseXMinimap, lastBaseZMinimap, currentRadius);

        // --- ring overlay ---
        drawRingOverlay(ctx, centerX, centerY, currentRadius);

        // compass (draw late so it’s on top)
        drawCompass(ctx, centerX, centerY, yawForFrame, playerUpMode, currentRadius);

        // Player names on minimap (when enabled via O)
        if (showPlayerIcons) {
            drawMinimapPlayerLabels(ctx, centerX, centerY, yawForFrame, eppb, currentRadius);
        }

        // zoom badge (top-right)
        drawZoomBadge(ctx, centerX, centerY, currentRadius);

        // game and real time (bottom-right)
        drawTimesBottomRight(ctx, centerX, centerY, currentRadius);

        // coords (bottom-left inside the ring)
        drawPlayerCoords(ctx, centerX, centerY, currentRadius);

        // --- toast banners under the minimap (centered on the map box) ---
        int left = centerX - currentRadius;
        // The toast row starts 6 px below the map's bottom edge and is as wide as the map box.
        int top  = centerY + currentRadius + 6; // row under the map edge
        int toastWidth = currentRadius * 2;     // match map box width
        MinimapToasts.render(ctx, left, top, toastWidth);

        // --- optional debug overlay ---
        if (showDebugOverlay) {
            int ydbg = 6;
            int xdbg = 6;
            String l1 = String.format("ppb=%.2f frameYaw=%.2f", MinimapConfig.pixelsPerBlock, yawForFrame);
            ctx.method_25303(mc.field_1772, l1, xdbg, ydbg, 0xFFFFFF); ydbg += 10;
            String l2 = String.format("mini base=(%.1f, %.1f) yaw=%.1f", lastBaseXMinimap, lastBaseZMinimap, lastYawMinimap);
            ctx.method_25303(mc.field_1772, l2, xdbg, ydbg, 0xA0FFFF00); ydbg += 10;
            String l3 = String.format("over base=(%.1f, %.1f) yaw=%.1f", lastBaseXOverview, lastBaseZOverview, lastYawOverview);
            ctx.method_25303(mc.field_1772, l3, xdbg, ydbg, 0xA0FF80FF); ydbg += 10;
            String l4 = String.format("entities=%d", cached.size());
            ctx.method_25303(mc.field_1772, l4, xdbg, ydbg, 0xA0FFFFFF); ydbg += 10;
        }

        // --- cleanup the render state we touched ---
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
    }

    private void renderOverviewMap(class_332 ctx, float tickDelta) {
        class_310 mc    = class_310.method_1551();
        class_1657 self = mc.field_1724;

        int width   = ctx.method_51421();  // Current screen width (full)
        int height  = ctx.method_51443();  // Current screen height (full)
        int centerX = width / 2;
        int centerY = height / 2;

        // Radius based on smaller screen dimension, minus padding to avoid cropping
        int currentRadius = Math.min(width, height) / 2 - 20; // Larger value = more padding/space around the map

        // Zoom derived from the current render distance
        int renderDistChunks = mc.field_1690.method_38521();
        double renderDistBlocks = renderDistChunks * 16.0;
        // Example: 12 chunks is 192 blocks, times 1.3 gives 249.6 blocks. 512 / 249.6 gives about
        // 2.05 pixels per block.
        double inscribedSquareSideBlocks = renderDistBlocks * 1.3;
        double eppb = OVERVIEW_TEX_SIZE / inscribedSquareSideBlocks; // Scale zoom for full render distance fit
        // The texture is drawn across twice the radius, so icons and waypoints use this scale.
        double screenPpb = eppb * currentRadius * 2 / OVERVIEW_TEX_SIZE;
        float iconScale = 1.5f;

        // --- Detect cave mode (low sky light + surface well above player) ---
        int skyLight = mc.field_1687.method_8314(class_1944.field_9284, mc.field_1724.method_24515());
        int surfaceY = mc.field_1687.method_8624(class_2902.class_2903.field_13202, mc.field_1724.method_31477(), mc.field_1724.method_31479());
        boolean caveMode = skyLight < 12 && surfaceY > mc.field_1724.method_31478() + 4;

        lastYawOverview   = smoothedAngleDeg;
        lastBaseXOverview = self.method_23317();
        lastBaseZOverview = self.method_23321();

        // Refresh terrain texture only every ~0.5s (north-up, no circular mask)
        long now = System.currentTimeMillis();
        // The 0.5 s throttle lets the overview terrain lag up to half a second behind the player,
        // while dots and waypoints use the live base. The initial 0 makes the first call refresh
        // at once. The minimap and overview share one texture at 128 and 512 px, so every switch
        // between them reallocates it, and one that still holds the minimap refreshes at once.
        if (now - lastOverviewUpdateMs > 500L || currentTexSize != OVERVIEW_TEX_SIZE) {
            updateTerrainTexture(mc, eppb, false, 0f, lastBaseXOverview, lastBaseZOverview, self.method_23318(), false, caveMode);
            lastOverviewUpdateMs = now;
        }

        // Draw terrain base
        drawTerrainBase(ctx, centerX, centerY, currentRadius);

        // build snapshot
        overviewSnapshot.clear();
        // Search reach is the on-screen radius in blocks plus 32. Example: 220 / 1.76 + 32 gives
        // about 156 blocks.
        int range = (int)(currentRadius / screenPpb) + 32; // pad for safety
        class_238 box = new class_238(
                self.method_23317() - range, self.method_23318() - 64, self.method_23321() - range,
                self.method_23317() + range, self.method_23318() + 64, self.method_23321() + range
        );
        mc.field_1687.method_8390(class_1309.class, box, e -> e.method_5805() && !(e instanceof class_1657))
                .forEach(e -> {
                    // outside cave mode hide underground entities, except water creatures
                    if (!caveMode && !isWaterCreature(e) && isUnderground(e, mc.field_1687)) return;

                    boolean blue = e instanceof class_1420 ||
                            e instanceof class_1422 ||
                            e instanceof class_1477 ||
                            e instanceof class_1433 ||
                            e instanceof class_1481;

                    overviewSnapshot.add(new EntitySnapshot(e.method_23317(), e.method_23321(), null, iconFor(e), blue));
                });

        // draw entities from snapshot (locked to same base)
        for (EntitySnapshot s : overviewSnapshot) {
            double dx = s.x - lastBaseXOverview;
            double dz = s.z - lastBaseZOverview;

            // North-up: east to the right, south down.
            int px = centerX + (int)Math.round(dx * screenPpb);
            int py = centerY + (int)Math.round(dz * screenPpb);
            // The overview clips to a square, not a circle.
            if (Math.abs(px - centerX) > currentRadius || Math.abs(py - centerY) > currentRadius) continue;

            // 8 * 1.5 gives 12 px for every entity. Icons and plain dots are the same size here.
            int drawSize = (int)(8f * iconScale);
            class_2960 dotTex = class_2960.method_60655("roman-mod",
                    s.blueDot ? "textures/minimap/icons/bdot.png" : "textures/minimap/icons/dot.png");
            ctx.method_25290(s.icon != null ? s.icon : dotTex, px - drawSize/2, py - drawSize/2, 0f, 0f, drawSize, drawSize, drawSize, drawSize);
        }

        // --- draw local player icon rotated to track heading in overview mode ---
        class_2960 playerIcon = iconFor(mc.field_1724);
        if (playerIcon != null) {
            int size = (int)(14f * iconScale);
            var matrices = ctx.method_51448();
            matrices.method_22903();
            matrices.method_46416(centerX, centerY, 0.0f);
            // Uses the raw interpolated yaw, not smoothedAngleDeg, so the overview arrow turns
            // without smoothing lag.
            matrices.method_22907(class_7833.field_40718.rotationDegrees(mc.field_1724.method_5705(tickDelta) + 180.0f));
            matrices.method_46416(-size/2, -size/2, 0.0f);
            ctx.method_25290(playerIcon, 0, 0, 0f, 0f, size, size, size, size);
            matrices.method_22909();
        } else {
            // Fallback if icon missing
            ctx.method_51433(mc.field_1772, "P", centerX - 3, centerY - 3, -1, false);
        }

        // waypoints, north-up, anchored to the player's current position
        drawWaypoints(ctx, centerX, centerY, screenPpb, /*rotateUp*/false, /*yaw*/0f,
                lastBaseXOverview, lastBaseZOverview, currentRadius);

        // --- thin white overview frame ---
        // Outer 1-px border
        ctx.method_49601(centerX - currentRadius, centerY - currentRadius,
                currentRadius * 2, currentRadius * 2, 0xFFFFFFFF);
    }

    // Draw player names on the minimap when 'O' is enabled.
    // - If in range: draw a small centered label.
    // - If too far: show a pin on the ring plus a short label at the edge.
    private void drawMinimapPlayerLabels(class_332 ctx, int centerX, int centerY, float yaw, double ppb, int radius) {

        class_310 mc = class_310.method_1551();
        var tr = mc.field_1772;

        for (EntitySnapshot s : minimapPlayerSnapshot) {
            if (s.label == null) continue;

            // world -> screen (same basis as other draws)
            double dx = s.x - lastBaseXMinimap;
            double dz = s.z - lastBaseZMinimap;

            double rx, rz;
            if (playerUpMode) {
                double rad = orientationRad(true, yaw);
                double sin = Math.sin(rad), cos = Math.cos(rad);
                rx = dx * cos - dz * sin;
                rz = dx * sin + dz * cos;
            } else { rx = -dx; rz = -dz; }

            double screenX = -rx * ppb;
            double screenY = screenVy(playerUpMode, rz, ppb);

            double len = Math.hypot(screenX, screenY);
            // Example: radius 64 gives 52 px. Farther players are drawn on this circle with a pin
            // dot.
            int rim = radius - 12; // inset so labels live fully INSIDE the map

            boolean pinned = false;
            // Scales the offset onto the rim and keeps its direction. Example: 104 px out with a
            // rim of 52 halves both components.
            if (len > rim) {
                // clamp dot/label to rim
                screenX = (screenX / len) * rim;
                screenY = (screenY / len) * rim;
                pinned = true;
            }
            int px = centerX + (int) screenX;
            int py = centerY + (int) screenY;

            // If pinned to edge: draw a pin dot
            if (pinned) {
                class_2960 dotTex = class_2960.method_60655("roman-mod", "textures/minimap/icons/bldot.png");
                int dotSize = 8;
                ctx.method_25290(dotTex, px - dotSize/2, py - dotSize/2, 0f, 0f, dotSize, dotSize, dotSize, dotSize);
            }

            // Draw centered label
            int w = tr.method_1727(s.label);
            ctx.method_25303(tr, s.label, px - w/2, py - 10, 0xFFFFFFFF);
        }
    }

    private void drawWaypoints(class_332 ctx,
                               int centerX, int centerY,
                               double ppb,
                               boolean rotateUp,
                               float yawDeg,
                               double baseX, double baseZ,   // anchor to player
                               int contentRadius) {

        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;

        List<Waypoint> list;
        // Use external synchronization for the static manager (iteration guard)
        synchronized (WaypointManager.class) {
            // The copy is taken under the lock, so the loop below iterates a private list.
            list = new ArrayList<>(WaypointManager.getForCurrentWorld());
        }
        if (list.isEmpty()) return;

        // rotation only for player-up usage; overview is always north-up
        double sin = 0.0, cos = 1.0;
        if (rotateUp) {
            double rad = orientationRad(true, yawDeg);
            sin = Math.sin(rad); cos = Math.cos(rad);
        }

        // On the minimap waypoints never sit more than 58 px from centre. The overview places them
        // where they are, and the filter below drops those beyond its square.
        final int RIM = showOverviewMap ? Integer.MAX_VALUE : 58; // max distance from center (px)
        final int DOT = 3;          // waypoint dot half-size (px)
        final int LABEL_INSET = 10; // label offset from dot
        // Make waypoint labels always white
        final int LABEL_COLOR = 0xFFFFFFFF;
        var tr = mc.field_1772;

        for (Waypoint w : list) {
            if (!w.enabled) continue;

            // Offsets to the block centre, so a waypoint at the player's block reads as about 0
            // distance instead of up to 0.7.
            double dx = (w.x + 0.5) - baseX;
            double dz = (w.z + 0.5) - baseZ;

            double rx = -dx, rz = -dz; // north-up: the view at yaw 180
            if (rotateUp) {
                rx = dx * cos - dz * sin;
                rz = dx * sin + dz * cos;
            }

            double vx = rx * ppb;
            double vy = screenVy(rotateUp, rz, ppb);

            // Pin to rim if further away so distant waypoints hug the boundary
            double len = Math.hypot(vx, vy);
            // Below 1e-6 px the scale is 0, which avoids dividing by zero. Example: 116 px out
            // with a rim of 58 gives scale 0.5.
            double scale = (len < 1e-6) ? 0.0 : Math.min(len, RIM) / len;
            int px = centerX - (int)Math.round(vx * scale);
            int py = centerY + (int)Math.round(vy * scale);

            // --- Overview Map Visibility Filter ---
            // Skip waypoints whose pixel position is outside the overview's square bounds.
            if (showOverviewMap && (Math.abs(px - centerX) > contentRadius || Math.abs(py - centerY) > contentRadius)) {
                continue;
            }

            // Dot
            ctx.method_25294(px - DOT, py - DOT, px + DOT, py + DOT, w.color | 0xFF000000);

            // Distance label offset from dot by 10px
            int dist = (int)Math.round(Math.hypot(dx, dz));
            String label = dist + "b";

            // direction from waypoint toward center
            double ux = centerX - px;
            double uy = centerY - py;
            double ulen = Math.hypot(ux, uy);
            // When the dot sits exactly at the centre, the label goes below it.
            if (ulen < 1e-6) { ux = 0; uy = 1; ulen = 1; } // default below
            ux /= ulen; uy /= ulen;

            // label anchor at exactly LABEL_INSET pixels from the dot toward center
            int lx = px + (int)Math.round(ux * LABEL_INSET);
            int ly = py + (int)Math.round(uy * LABEL_INSET);

            int tw = tr.method_1727(label);
            int th = tr.field_2000;
            ctx.method_51433(tr, label, lx - tw / 2, ly - th / 2, LABEL_COLOR, true);
        }
    }

    // size we currently have allocated (so we only realloc when needed)
    private int currentTexSize = 0;

    /** Ensure the DynamicTexture exists with the requested square size. */
    private void ensureTerrainTexture(class_310 mc, int desiredSize) {
        // Allocate on demand if null or size changed
        if (terrainTexture == null || currentTexSize != desiredSize) {
            // Destroying the old GPU texture closes it and drops its registration.
            if (terrainTexture != null) { mc.method_1531().method_4615(terrainTextureId); terrainTexture = null; }
            terrainTexture = new class_1043(desiredSize, desiredSize, true);
            terrainTextureId = mc.method_1531().method_4617("terrain_minimap", terrainTexture);
            currentTexSize = desiredSize;
        }
    }

    /**
     * Build the whole base texture from the live world.
     * - ppb: pixels per block
     * - circularMask: true -> 128px minimap texture faded to a circle; false -> 512px square overview texture.
     */
    private void updateTerrainTexture(
            class_310 mc,
            double ppb,
            boolean rotateUp,
            float yaw,
            double baseX,
            double baseZ,
            double baseY,
            boolean circularMask,
            boolean caveMode
    ) {
        // The size depends only on the mask flag, never on ppb. Zoom changes what each pixel
        // covers, not the pixel count.
        int desiredSize = circularMask ? MINIMAP_TEX_SIZE : OVERVIEW_TEX_SIZE;
        ensureTerrainTexture(mc, desiredSize);

        class_638 world = mc.field_1687;
        // The texture is already allocated before this check, so it exists even when no world is
        // loaded.
        if (world == null) return;

        class_1011 image = new class_1011(desiredSize, desiredSize, false);

        final int half = desiredSize / 2;

        // Pixel to block conversion: how many blocks per pixel
        final double step = 1.0 / ppb;

        double yawRad = orientationRad(rotateUp, yaw);
        final double sin = Math.sin(yawRad);
        final double cos = Math.cos(yawRad);

        // radius calc for circular mask
        final double radiusPx = half - 1.0;    // draw to the edge
        final double feather  = 2.5;           // smoothed edge

        for (int z = 0; z < desiredSize; z++) {
            for (int x = 0; x < desiredSize; x++) {

                // Screen offsets (px) -> block offsets
                double rx = -(x - half) * step;
                double rz =  (half - z) * step;

                double wx, wz;
                // Rotate only if player-up
                if (rotateUp) {
                    wx = baseX + (rx * cos + rz * sin);
                    wz = baseZ + (-rx * sin + rz * cos);
                } else {
                    // North-up is the player-up view at yaw 180, turned half a circle from yaw 0.
                    wx = baseX - rx;
                    wz = baseZ - rz;
                }

                int bx = class_3532.method_15357(wx);
                int bz = class_3532.method_15357(wz);

                // Topmost block of the column from the heightmap
                int topY = world.method_8624(class_2902.class_2903.field_13202, bx, bz) - 1;

                // If cave mode, scan down from just above the player to find the first solid block
                if (caveMode) {
                    // The scan starts 4 blocks above the player's Y and walks down to the world
                    // bottom. It skips air and the two block types below, and the first remaining
                    // block becomes the coloured block.
                    int ceil = (int)baseY + 4; // start above player to catch head block
                    class_2338.class_2339 mut = new class_2338.class_2339(bx, ceil, bz);
                    boolean found = false;
                    for (int y = ceil; y >= world.method_31607(); y--) {
                        mut.method_33098(y);
                        class_2680 s = world.method_8320(mut);
                        if (s.method_26215()) continue; // air
                        if (s.method_27852(class_2246.field_10543)) continue;
                        if (s.method_27852(class_2246.field_10243)) continue;
                        topY = y;
                        found = true;
                        break;
                    }
                    // If no block found, fall back to the bottom of the world
                    if (!found) {
                        topY = world.method_31607();
                    }
                }

                // If chunk isn't available (unloaded/not generated), treat as void (transparent)
                if (!world.method_2935().method_12123(bx >> 4, bz >> 4)) {
                    image.method_4305(x, z, 0x00000000);
                    continue;
                }

                // Ensure topY within chunk column bounds
                if (topY < world.method_31607()) topY = world.method_31607();
                class_2338 pos = new class_2338(bx, topY, bz);
                class_2680 state = world.method_8320(pos);
                int argb;

                // Order matters. Lava is tested before water, and both before grass and leaves.
                // The first match wins.
                try {
                    // 1) Lava
                    if (state.method_26227().method_39360(class_3612.field_15908) ||
                            state.method_27852(class_2246.field_10164)) {
                        argb = 0xFFFF6A00;
                    }
                    // 2) Water (biome tint)
                    else if (state.method_26227().method_39360(class_3612.field_15910) ||
                            state.method_27852(class_2246.field_10382)) {
                        int c = class_1163.method_4961(world, pos);
                        argb = 0xFF000000 | c;
                    }
                    // 3) Grass (biome tint)
                    else if (state.method_27852(class_2246.field_10219) ||
                            state.method_27852(class_2246.field_10214) ||
                            state.method_27852(class_2246.field_10479)) {
                        int c = class_1163.method_4962(world, pos);
                        argb = 0xFF000000 | c;
                    }
                    // 4) Leaves (foliage tint)
                    else if (state.method_27852(class_2246.field_10503) ||
                            state.method_27852(class_2246.field_10539) ||
                            state.method_27852(class_2246.field_9988) ||
                            state.method_27852(class_2246.field_10335) ||
                            state.method_27852(class_2246.field_10098) ||
                            state.method_27852(class_2246.field_10035) ||
                            state.method_27852(class_2246.field_37551)) {
                        int c = class_1163.method_4966(world, pos);
                        argb = 0xFF000000 | c;
                    }
                    // 5) Fallback: vanilla map color (solid) so we never output black
                    else {
                        int rgb;
                        try {
                            class_3620 mcCol = state.method_26205(world, pos);
                            // A missing colour or any exception falls back to opaque grey instead
                            // of failing the whole texture.
                            rgb = (mcCol != null) ? mcCol.field_16011 : 0x00B0B0B0;
                        } catch (Throwable ignore) {
                            rgb = 0x00B0B0B0; // harmless gray fallback
                        }
                        // A colour value of 0 would render black, so it is replaced with the same
                        // grey.
                        if (rgb == 0) rgb = 0x00B0B0B0; // never write black
                        argb = 0xFF000000 | rgb;
                    }
                } catch (Throwable t) {
                    // extreme fallback
                    argb = blockColor(state);
                }

                int a = (argb >>> 24) & 0xFF;
                int r = (argb >>> 16) & 0xFF;
                int g = (argb >>> 8)  & 0xFF;
                int b = (argb)        & 0xFF;

                // ----- simple slope shading -----
                // Compares height with the +X and +Z neighbours to derive a gentle light factor.
                if (MinimapConfig.applySlopeShading) {
                    int nx = world.method_8624(class_2902.class_2903.field_13202, bx + 1, bz) - 1;
                    int nz = world.method_8624(class_2902.class_2903.field_13202, bx, bz + 1) - 1;
                    double dhx = nx - topY;
                    double dhz = nz - topY;
                    double shade = 0.85 + (-dhx - dhz) * 0.06;
                    shade = class_3532.method_15350(shade, 0.65, 1.15);
                    r = (int)class_3532.method_15350(r * shade, 0, 255);
                    g = (int)class_3532.method_15350(g * shade, 0, 255);
                    b = (int)class_3532.method_15350(b * shade, 0, 255);
                }

                // ----- brightness / saturation adjustment (via HSV) -----
                if (MinimapConfig.colorBrightness != 1.0f || MinimapConfig.colorSaturation != 1.0f) {
                    float rf = r / 255f, gf = g / 255f, bf = b / 255f;
                    float max = Math.max(rf, Math.max(gf, bf));
                    float min = Math.min(rf, Math.min(gf, bf));
                    float delta = max - min;
                    float h;
                    if (delta == 0f) h = 0f;
                    else if (max == rf) h = ((gf - bf) / delta) % 6f;
                    else if (max == gf) h = (bf - rf) / delta + 2f;
                    else h = (rf - gf) / delta + 4f;
                    h /= 6f;
                    if (h < 0f) h += 1f;
                    float s = (max == 0f) ? 0f : delta / max;
                    float v = max;
                    s = class_3532.method_15363(s * MinimapConfig.colorSaturation, 0f, 1f);
                    v = class_3532.method_15363(v * MinimapConfig.colorBrightness, 0f, 1f);
                    float c = v * s;
                    float xh = c * (1f - Math.abs((h * 6f) % 2f - 1f));
                    float m = v - c;
                    float rr, gg, bb;
                    // h is in [0,1), so the sector is 0 to 5. The default branch covers sector 5.
                    switch ((int)(h * 6f)) {
                        case 0:  rr = c;  gg = xh; bb = 0f; break;
                        case 1:  rr = xh; gg = c;  bb = 0f; break;
                        case 2:  rr = 0f; gg = c;  bb = xh; break;
                        case 3:  rr = 0f; gg = xh; bb = c;  break;
                        case 4:  rr = xh; gg = 0f; bb = c;  break;
                        default: rr = c;  gg = 0f; bb = xh; break;
                    }
                    r = (int)((rr + m) * 255f + 0.5f);
                    g = (int)((gg + m) * 255f + 0.5f);
                    b = (int)((bb + m) * 255f + 0.5f);
                }

                // apply masking for circle AFTER computing RGB
                int alpha = a;
                if (circularMask) {
                    double dx = x - half, dz = z - half;
                    double d = Math.sqrt(dx * dx + dz * dz);
                    if (d > radiusPx) {
                        alpha = 0;
                    } else if (d > radiusPx - feather) {
                        double t = (radiusPx - d) / feather; // 1 inside -> 0 at edge
                        alpha = (int) (a * class_3532.method_15350(t, 0.0, 1.0));
                    }
                }

                // pixel layout is ABGR
                int finalColor = (alpha << 24) | (b << 16) | (g << 8) | r;
                image.method_4305(x, z, finalColor);
            }
        }

        // Upload to GPU
        terrainTexture.method_4526(image);   // copy CPU -> GPU
        terrainTexture.method_4524();        // bind GL and upload

        // release the CPU copy
        image.close();
    }

    /**
     * A null state gets mid grey. Anything unlisted falls through to light grey, so the result is
     * always opaque.
     */
    private int blockColor(class_2680 state) {
        if (state == null) return 0xFF808080;

        if (state.method_27852(class_2246.field_10219)) return 0xFF228B22; // Grass
        if (state.method_27852(class_2246.field_10566)) return 0xFF8B5A2B;
        if (state.method_27852(class_2246.field_10253)) return 0xFF6E4C2A;
        if (state.method_27852(class_2246.field_10520)) return 0xFF6B4A2E;
        if (state.method_27852(class_2246.field_10340)) return 0xFF777777;
        if (state.method_27852(class_2246.field_10445)) return 0xFF6D6D6D;
        if (state.method_27852(class_2246.field_10102)) return 0xFFE5D7A6;
        if (state.method_27852(class_2246.field_10534)) return 0xFFB2472A;
        if (state.method_27852(class_2246.field_9979)) return 0xFFE7DDB2;
        if (state.method_27852(class_2246.field_10344)) return 0xFFC46237;

        if (state.method_27852(class_2246.field_10477) || state.method_27852(class_2246.field_10491)) return 0xFFFFFFFF;
        if (state.method_27852(class_2246.field_10295) || state.method_27852(class_2246.field_10225)) return 0xFF9FD7FF;
        if (state.method_27852(class_2246.field_10384)) return 0xFF6FB9FF;
        // Leaves
        if (state.method_27852(class_2246.field_10503) || state.method_27852(class_2246.field_10539) || state.method_27852(class_2246.field_9988) ||
                state.method_27852(class_2246.field_10335) || state.method_27852(class_2246.field_10098) || state.method_27852(class_2246.field_10035) ||
                state.method_27852(class_2246.field_37551)) return 0xFF2E8B57;
        if (state.method_27852(class_2246.field_10415)) return 0xFFA7886A;
        if (state.method_27852(class_2246.field_10611)) return 0xFFD8C2B0;
        if (state.method_27852(class_2246.field_10184)) return 0xFFBA6F31;
        if (state.method_27852(class_2246.field_10015)) return 0xFFA24E87;
        if (state.method_27852(class_2246.field_10143)) return 0xFFD8A539;
        if (state.method_27852(class_2246.field_10014)) return 0xFF7BA33C;
        if (state.method_27852(class_2246.field_10444)) return 0xFFC4838A;
        if (state.method_27852(class_2246.field_10349)) return 0xFF4F4A43;
        if (state.method_27852(class_2246.field_10590)) return 0xFF8B8174;
        if (state.method_27852(class_2246.field_10235)) return 0xFF5B6C6E;
        if (state.method_27852(class_2246.field_10570)) return 0xFF744F8C;
        if (state.method_27852(class_2246.field_10409)) return 0xFF4F588C;
        if (state.method_27852(class_2246.field_10123)) return 0xFF6E4B30;
        if (state.method_27852(class_2246.field_10526)) return 0xFF546644;
        if (state.method_27852(class_2246.field_10328)) return 0xFF8F3D2E;
        if (state.method_27852(class_2246.field_10626)) return 0xFF2B2320;
        if (state.method_27852(class_2246.field_10515)) return 0xFF8B0000;
        if (state.method_27852(class_2246.field_10471)) return 0xFFEDE7A7;

        // Water / Lava
        if (state.method_27852(class_2246.field_10382) || state.method_26227().method_39360(class_3612.field_15910)) return 0xFF1E90FF;
        if (state.method_27852(class_2246.field_10164) || state.method_26227().method_39360(class_3612.field_15908)) return 0xFFFF6A00;

        return 0xFFB0B0B0; // fallback grey
    }

    /** Draw the current base texture as a square quad centered on (cx, cy). */
    private void drawTerrainBase(class_332 ctx, int cx, int cy, int r) {

        // Nothing is drawn until the first texture has been allocated.
        if (terrainTextureId == null) return;

        int d = r * 2;
        int x = cx - r;
        int y = cy - r;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        class_289 tess = class_289.method_1348();
        var matrix = ctx.method_51448().method_23760().method_23761();

        // UVs 0..1 stretch the whole texture over a d x d square. The minimap maps 128 px onto 128
        // screen px one to one. The overview stretches 512 px onto 2*radius screen px.
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderTexture(0, terrainTextureId);

        var buf = tess.method_60827(
                class_293.class_5596.field_27382,
                class_290.field_1585
        );

        buf.method_22918(matrix, x, y + d, 0f).method_22913(0f, 1f);
        buf.method_22918(matrix, x + d, y + d, 0f).method_22913(1f, 1f);
        buf.method_22918(matrix, x + d, y, 0f).method_22913(1f, 0f);
        buf.method_22918(matrix, x, y, 0f).method_22913(0f, 0f);

        class_286.method_43433(buf.method_60800());

        RenderSystem.disableBlend();
    }

    /** Compass labels */
    private void drawCompass(class_332 ctx, int cx, int cy, float yaw, boolean rotate, int r) {
        class_310 mc = class_310.method_1551();
        var tr = mc.field_1772;

        String[] dirs = { "N", "E", "S", "W" };
        double[] angs = {   0,   90,  180,  270 };
        // The terrain turns by -yaw with the heading at the top, so north sits 180 degrees from the
        // heading. They sit at radius minus 10, which is 54 px on the minimap.
        double yawRad = Math.toRadians(rotate ? 180.0 - yaw : 0.0);

        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(cx, cy, 0f);

        for (int i = 0; i < 4; i++) {
            double a = Math.toRadians(angs[i]) + yawRad;
            int px = (int)(Math.sin(a) * (r - 10));
            int py = (int)(-Math.cos(a) * (r - 10));
            ctx.method_51433(tr, dirs[i], px - tr.method_1727(dirs[i]) / 2, py - tr.field_2000 / 2, 0xFFFFFFFF, true);
        }

        ctx.method_51448().method_22909();
    }

    /** Ring texture overlay, scaled to the map size. */
    private void drawRingOverlay(class_332 ctx, int cx, int cy, int radius) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        int size = radius * 2;
        int left = cx - radius;
        int top  = cy - radius;
        ctx.method_25290(RING_TEXTURE, left, top, 0f, 0f, size, size, size, size);

        RenderSystem.disableBlend();
    }

    /** Zoom readout (e.g., "2.6×") pinned near top-right inside the ring. */
    private void drawZoomBadge(class_332 ctx, int cx, int cy, int radius) {
        class_310 mc = class_310.method_1551();
        var tr = mc.field_1772;

        // Shows pixels per block with one decimal, not a ratio to any base zoom.
        String zoomTxt = String.format("%.1f×", MinimapConfig.pixelsPerBlock);
        float s = 0.60f;
        int x = cx + radius - 8 - (int) (tr.method_1727(zoomTxt) * s);
        int y = cy - radius + 12;

        var mt = ctx.method_51448();
        mt.method_22903();
        mt.method_46416(x, y, 0f);
        mt.method_22905(s, s, 1f);
        ctx.method_25303(tr, zoomTxt, 0, 0, 0xFFFFFF);
        mt.method_22909();
    }

    private void drawClockTime(class_332 ctx, int cx, int cy, int radius) {
    }

    private void drawRealWorldTime(class_332 ctx, int cx, int cy, int radius) {
    }

    /** Bottom-right: (top) world time, (below) real time.
     *  Both use the same small scale so spacing looks consistent.
     */
    private void drawTimesBottomRight(class_332 ctx, int cx, int cy, int radius) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;

        var tr = mc.field_1772;

        // ----- World time (12h + am/pm) -----
        long time = mc.field_1687.method_8532() % 24000L;
        int hours24 = (int)((time / 1000 + 6) % 24);
        int minutes = (int)((time % 1000) / 1000.0 * 60);
        int hour12  = (hours24 % 12); if (hour12 == 0) hour12 = 12;
        String ampm = hours24 < 12 ? "AM" : "PM";
        String gameCore = String.format("%d:%02d %s", hour12, minutes, ampm).toLowerCase();

        // ----- Real time (12h + am/pm) -----
        String realCore = LocalTime.now()
                .format(DateTimeFormatter.ofPattern("h:mm a"))
                .toLowerCase();

        String gameLine = "G: " + gameCore;
        String realLine = "W: " + realCore;

        // Use a consistent scale so the lines look uniform and leave a tiny gap between them
        float s = 0.60f; // small time fonts

        int wGame = tr.method_1727(gameLine);
        int wReal = tr.method_1727(realLine);
        int lineH = tr.field_2000;   // unscaled height

        int gap   = 2;               // gap between lines
        int right = cx + radius - 6; // ring padding
        int bottom= cy + radius - 3;

        // Text is measured unscaled and then scaled by 0.6, rounding up. Example: a line height of
        // 9 gives 6 px.
        int scaledH = (int)Math.ceil(lineH * s);
        int scaledWGame = (int)Math.ceil(wGame * s);
        int scaledWReal = (int)Math.ceil(wReal * s);

        // Draw REAL time first (bottom)
        int yReal = bottom - scaledH;
        int xReal = right - scaledWReal;
        var mt1 = ctx.method_51448();
        mt1.method_22903();
        mt1.method_46416(xReal, yReal, 0f);
        mt1.method_22905(s, s, 1f);
        ctx.method_25303(tr, realLine, 0, 0, 0xFFFFFF);
        mt1.method_22909();

        // Draw WORLD time directly above real
        int yGame = yReal - scaledH - gap;
        int xGame = right - scaledWGame;
        var mt2 = ctx.method_51448();
        mt2.method_22903();
        mt2.method_46416(xGame, yGame, 0f);
        mt2.method_22905(s, s, 1f);
        ctx.method_25303(tr, gameLine, 0, 0, 0xFFFFFF);
        mt2.method_22909();
    }

    /** Bottom-left coords: "X, Y, Z" */
    private void drawPlayerCoords(class_332 ctx, int cx, int cy, int radius) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        var tr = mc.field_1772;
        class_2338 pos = mc.field_1724.method_24515();
        // formatted “x, y, z”
        String coords = String.format("%,d, %,d, %,d", pos.method_10263(), pos.method_10264(), pos.method_10260());

        float s = 0.60f;
        int left   = cx - radius + 6; // ring thickness safe space
        int bottom = cy + radius - 3;

        // measure at unscaled size, then scale
        int lineH = tr.field_2000;
        int scaledLineH = (int)Math.ceil(lineH * s);

        int x = left;
        int y = bottom - scaledLineH;

        var mt = ctx.method_51448();
        mt.method_22903();
        mt.method_46416(x, y, 0f);
        mt.method_22905(s, s, 1f);
        ctx.method_25303(tr, coords, 0, 0, 0xFFFFFF);
        mt.method_22909();
    }

    /**
     * Frees the GPU texture. Calling it twice is harmless because the field is nulled.
     */
    public void close() {
        if (terrainTexture != null) {
            terrainTexture.close();
            terrainTexture = null;
        }
    }
}
