// Stand-in of Minecraft 1.21.1 (client.world.ClientWorld) for building and running the mod here.
// Blocks are only those the host sets, kept per column; a chunk counts as loaded once any block in
// it was set.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class class_638 extends class_1937 implements class_1920 {
    private static final int BOTTOM_Y = -64;
    private final Map<Long, TreeMap<Integer, class_2680>> columns = new HashMap<>();
    private final Set<Long> chunks = new HashSet<>();
    private final List<class_1297> entities = new CopyOnWriteArrayList<>();
    private final class_631 chunkManager = new class_631(this);

    public class_638(class_5321<class_1937> registryKey) { super(registryKey); }

    private static long key(int a, int b) { return ((long) a << 32) | (b & 0xFFFFFFFFL); }

    public void setBlock(int x, int y, int z, class_2248 block) {
        TreeMap<Integer, class_2680> column = columns.computeIfAbsent(key(x, z), k -> new TreeMap<>());
        if (block.defaultState().method_26215()) column.remove(y);
        else column.put(y, block.defaultState());
        chunks.add(key(x >> 4, z >> 4));
    }

    public void fill(int x1, int z1, int x2, int z2, int y, class_2248 block) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) setBlock(x, y, z, block);
    }

    boolean hasChunk(int chunkX, int chunkZ) { return chunks.contains(key(chunkX, chunkZ)); }

    public void addEntity(class_1297 entity) { entities.add(entity); }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        TreeMap<Integer, class_2680> column = columns.get(key(pos.method_10263(), pos.method_10260()));
        class_2680 state = column == null ? null : column.get(pos.method_10264());
        return state != null ? state : class_2246.AIR.defaultState();
    }

    /** The Y just above the column's highest non-air block, or the bottom of the world. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        // The heightmap type is ignored here and every non-air block counts, while in the game
        // MOTION_BLOCKING skips blocks that neither block movement nor hold fluid.
        TreeMap<Integer, class_2680> column = columns.get(key(x, z));
        return column == null || column.isEmpty() ? BOTTOM_Y : column.lastKey() + 1;
    }

    public int method_31607() { return BOTTOM_Y; }

    @Override
    public int method_8314(class_1944 type, class_2338 pos) {
        // The light type is ignored here: 15 at or above the top block, 0 below, with no
        // spreading, while the game computes sky and block light.
        return pos.method_10264() >= method_8624(class_2902.class_2903.field_13202, pos.method_10263(), pos.method_10260()) ? 15 : 0;
    }

    public class_631 method_2935() { return chunkManager; }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.method_5829().method_994(box) && predicate.test(e)).collect(Collectors.toList());
    }
}
