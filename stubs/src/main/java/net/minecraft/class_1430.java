// Stand-in of Minecraft 1.21.1 (entity.passive.CowEntity) for building and running the mod here.
package net.minecraft;

public class class_1430 extends class_1309 {
    public class_1430(class_1299<?> type) { super(type); }
}
