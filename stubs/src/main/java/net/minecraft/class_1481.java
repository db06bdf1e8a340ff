// Stand-in of Minecraft 1.21.1 (entity.passive.TurtleEntity) for building and running the mod here.
package net.minecraft;

public class class_1481 extends class_1309 {
    public class_1481(class_1299<?> type) { super(type); }
}
