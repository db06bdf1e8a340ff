// Stand-in of Minecraft 1.21.1 (world.BlockRenderView) for building and running the mod here.
package net.minecraft;

public interface class_1920 extends class_1922 {
    int method_8314(class_1944 type, class_2338 pos);
}
