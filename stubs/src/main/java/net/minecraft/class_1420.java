// Stand-in of Minecraft 1.21.1 (entity.passive.BatEntity) for building and running the mod here.
package net.minecraft;

public class class_1420 extends class_1309 {
    public class_1420(class_1299<?> type) { super(type); }
}
