// Stand-in of Minecraft 1.21.1 (client.render.RenderTickCounter) for building and running the mod here.
package net.minecraft;

@FunctionalInterface
public interface class_9779 {
    float method_60637(boolean ignoreFreeze);
}
