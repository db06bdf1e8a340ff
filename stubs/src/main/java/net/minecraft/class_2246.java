// Stand-in of Minecraft 1.21.1 (block.Blocks) for building and running the mod here.
// Each block carries its map colour, so the minimap's fallback colouring has real input.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2246 {
    private class_2246() {}

    /**
     * The game's block registry refuses a second entry under one id, but here a repeated id just
     * replaces the earlier block in this map.
     */
    private static final Map<class_2960, class_2248> BY_ID = new HashMap<>();

    private static class_2248 reg(String id, int mapColor) { return reg(id, mapColor, class_3612.EMPTY); }

    private static class_2248 reg(String id, int mapColor, class_3611 fluid) {
        // Each block here gets one state and one fixed map colour, whereas in the game each state
        // of a block takes its own map colour.
        class_2248 block = new class_2248(class_2960.parse(id), mapColor, fluid);
        BY_ID.put(block.id, block);
        return block;
    }

    /** The block with that id ("stone" or "minecraft:stone"), or null. */
    public static class_2248 byId(String id) { return BY_ID.get(class_2960.parse(id)); }

    public static final class_2248 AIR = reg("air", 0);
    public static final class_2248 field_10543 = reg("cave_air", 0);
    public static final class_2248 field_10243 = reg("void_air", 0);
    public static final class_2248 field_10340 = reg("stone", 0x707070);
    public static final class_2248 field_10445 = reg("cobblestone", 0x707070);
    public static final class_2248 field_10566 = reg("dirt", 0x976D4D);
    public static final class_2248 field_10253 = reg("coarse_dirt", 0x976D4D);
    public static final class_2248 field_10520 = reg("podzol", 0x815631);
    public static final class_2248 field_10219 = reg("grass_block", 0x7FB238);
    public static final class_2248 field_10214 = reg("short_grass", 0x007C00);
    public static final class_2248 field_10479 = reg("fern", 0x007C00);
    public static final class_2248 field_10102 = reg("sand", 0xF7E9A3);
    public static final class_2248 field_10534 = reg("red_sand", 0xD87F33);
    public static final class_2248 field_9979 = reg("sandstone", 0xF7E9A3);
    public static final class_2248 field_10344 = reg("red_sandstone", 0xD87F33);
    public static final class_2248 field_10382 = reg("water", 0x4040FF, class_3612.field_15910);
    public static final class_2248 field_10164 = reg("lava", 0xFF0000, class_3612.field_15908);
    public static final class_2248 field_10477 = reg("snow", 0xFFFFFF);
    public static final class_2248 field_10491 = reg("snow_block", 0xFFFFFF);
    public static final class_2248 field_10295 = reg("ice", 0xA0A0FF);
    public static final class_2248 field_10225 = reg("packed_ice", 0xA0A0FF);
    public static final class_2248 field_10384 = reg("blue_ice", 0xA0A0FF);
    public static final class_2248 field_10503 = reg("oak_leaves", 0x007C00);
    public static final class_2248 field_9988 = reg("spruce_leaves", 0x007C00);
    public static final class_2248 field_10539 = reg("birch_leaves", 0x007C00);
    public static final class_2248 field_10335 = reg("jungle_leaves", 0x007C00);
    public static final class_2248 field_10098 = reg("acacia_leaves", 0x007C00);
    public static final class_2248 field_10035 = reg("dark_oak_leaves", 0x007C00);
    public static final class_2248 field_37551 = reg("mangrove_leaves", 0x007C00);
    public static final class_2248 field_10415 = reg("terracotta", 0xD87F33);
    public static final class_2248 field_10611 = reg("white_terracotta", 0xD1B1A1);
    public static final class_2248 field_10184 = reg("orange_terracotta", 0x9F5224);
    public static final class_2248 field_10015 = reg("magenta_terracotta", 0x95576C);
    public static final class_2248 field_10143 = reg("yellow_terracotta", 0xBA8524);
    public static final class_2248 field_10014 = reg("lime_terracotta", 0x677535);
    public static final class_2248 field_10444 = reg("pink_terracotta", 0xA04D4E);
    public static final class_2248 field_10349 = reg("gray_terracotta", 0x392923);
    public static final class_2248 field_10590 = reg("light_gray_terracotta", 0x876B62);
    public static final class_2248 field_10235 = reg("cyan_terracotta", 0x575C5C);
    public static final class_2248 field_10570 = reg("purple_terracotta", 0x7A4958);
    public static final class_2248 field_10409 = reg("blue_terracotta", 0x4C3E5C);
    public static final class_2248 field_10123 = reg("brown_terracotta", 0x4C3223);
    public static final class_2248 field_10526 = reg("green_terracotta", 0x4C522A);
    public static final class_2248 field_10328 = reg("red_terracotta", 0x8E3C2E);
    public static final class_2248 field_10626 = reg("black_terracotta", 0x251610);
    public static final class_2248 field_10515 = reg("netherrack", 0x700200);
    public static final class_2248 field_10471 = reg("end_stone", 0xF7E9A3);
}
