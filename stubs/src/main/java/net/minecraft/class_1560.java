// Stand-in of Minecraft 1.21.1 (entity.mob.EndermanEntity) for building and running the mod here.
package net.minecraft;

public class class_1560 extends class_1309 {
    public class_1560(class_1299<?> type) { super(type); }
}
