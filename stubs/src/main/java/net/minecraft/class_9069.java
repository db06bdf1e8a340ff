// Stand-in of Minecraft 1.21.1 (entity.passive.ArmadilloEntity) for building and running the mod here.
package net.minecraft;

public class class_9069 extends class_1309 {
    public class_9069(class_1299<?> type) { super(type); }
}
