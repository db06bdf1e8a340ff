// Stand-in of Minecraft 1.21.1 (entity.passive.BeeEntity) for building and running the mod here.
package net.minecraft;

public class class_4466 extends class_1309 {
    public class_4466(class_1299<?> type) { super(type); }
}
