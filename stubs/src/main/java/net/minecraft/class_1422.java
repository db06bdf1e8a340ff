// Stand-in of Minecraft 1.21.1 (entity.passive.FishEntity) for building and running the mod here.
package net.minecraft;

public abstract class class_1422 extends class_1309 {
    public class_1422(class_1299<?> type) { super(type); }
}
