// Stand-in of Minecraft 1.21.1 (entity.LivingEntity) for building and running the mod here.
package net.minecraft;

public class class_1309 extends class_1297 {
    public class_1309(class_1299<?> type) { super(type); }
}
