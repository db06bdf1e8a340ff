// Stand-in of Minecraft 1.21.1 (text.Text) for building and running the mod here.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_2561 method_30163(String text) { return new class_5250(text); }
    static class_5250 method_43470(String text) { return new class_5250(text); }
    static class_5250 method_43473() { return new class_5250(""); }
}
