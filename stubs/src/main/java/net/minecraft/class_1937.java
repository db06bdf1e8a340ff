// Stand-in of Minecraft 1.21.1 (world.World) for building and running the mod here.
package net.minecraft;

public abstract class class_1937 {
    private class_5321<class_1937> registryKey;
    private long timeOfDay;

    protected class_1937(class_5321<class_1937> registryKey) { this.registryKey = registryKey; }

    public class_5321<class_1937> method_27983() { return registryKey; }
    /**
     * The game's World keeps its key final and offers no way to change it.
     */
    public void setRegistryKey(class_5321<class_1937> registryKey) { this.registryKey = registryKey; }

    public long method_8532() { return timeOfDay; }
    public void setTimeOfDay(long timeOfDay) { this.timeOfDay = timeOfDay; }
}
