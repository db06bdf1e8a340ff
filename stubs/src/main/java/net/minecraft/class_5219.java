// Stand-in of Minecraft 1.21.1 (world.SaveProperties) for building and running the mod here.
package net.minecraft;

public class class_5219 {
    private final String levelName;

    class_5219(String levelName) { this.levelName = levelName; }

    public String method_150() { return levelName; }
}
