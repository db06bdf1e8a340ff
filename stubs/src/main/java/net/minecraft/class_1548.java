// Stand-in of Minecraft 1.21.1 (entity.mob.CreeperEntity) for building and running the mod here.
package net.minecraft;

public class class_1548 extends class_1309 {
    public class_1548(class_1299<?> type) { super(type); }
}
