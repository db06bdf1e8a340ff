// Stand-in of Minecraft 1.21.1 (text.MutableText) for building and running the mod here.
package net.minecraft;

public final class class_5250 implements class_2561 {
    private final String text;

    class_5250(String text) { this.text = text; }

    @Override public String getString() { return text; }
}
