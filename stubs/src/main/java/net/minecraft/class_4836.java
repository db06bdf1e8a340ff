// Stand-in of Minecraft 1.21.1 (entity.mob.PiglinEntity) for building and running the mod here.
package net.minecraft;

public class class_4836 extends class_1309 {
    public class_4836(class_1299<?> type) { super(type); }
}
