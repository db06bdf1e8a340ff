// Stand-in of Minecraft 1.21.1 (entity.passive.ChickenEntity) for building and running the mod here.
package net.minecraft;

public class class_1428 extends class_1309 {
    public class_1428(class_1299<?> type) { super(type); }
}
