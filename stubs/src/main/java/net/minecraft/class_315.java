// Stand-in of Minecraft 1.21.1 (client.option.GameOptions) for building and running the mod here.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    private final class_7172<Integer> viewDistance = new class_7172<>(12);
    // 0 is the game's default, Auto: the window then takes the largest scale that fits.
    private final class_7172<Integer> guiScale = new class_7172<>(0);

    public int method_38521() { return viewDistance.method_41753(); }
    public class_7172<Integer> method_42474() { return guiScale; }
}
