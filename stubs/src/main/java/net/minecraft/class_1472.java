// Stand-in of Minecraft 1.21.1 (entity.passive.SheepEntity) for building and running the mod here.
package net.minecraft;

public class class_1472 extends class_1309 {
    public class_1472(class_1299<?> type) { super(type); }
}
