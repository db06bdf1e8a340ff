// Stand-in of Minecraft 1.21.1 (entity.mob.SpiderEntity) for building and running the mod here.
package net.minecraft;

public class class_1628 extends class_1309 {
    public class_1628(class_1299<?> type) { super(type); }
}
