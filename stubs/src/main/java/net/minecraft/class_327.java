// Stand-in of Minecraft 1.21.1 (client.font.TextRenderer) for building and running the mod here.
// A fixed-width font: 6 px a character, 9 px high.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) { return text.length() * 6; }
}
