// Stand-in of Minecraft 1.21.1 (entity.passive.SalmonEntity) for building and running the mod here.
package net.minecraft;

public class class_1462 extends class_1422 {
    public class_1462(class_1299<?> type) { super(type); }
}
