// Stand-in of Minecraft 1.21.1 (entity.passive.WolfEntity) for building and running the mod here.
package net.minecraft;

public class class_1493 extends class_1309 {
    public class_1493(class_1299<?> type) { super(type); }
}
