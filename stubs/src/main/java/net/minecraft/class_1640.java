// Stand-in of Minecraft 1.21.1 (entity.mob.WitchEntity) for building and running the mod here.
package net.minecraft;

public class class_1640 extends class_1309 {
    public class_1640(class_1299<?> type) { super(type); }
}
