// Stand-in of Minecraft 1.21.1 (entity.passive.AxolotlEntity) for building and running the mod here.
package net.minecraft;

public class class_5762 extends class_1309 {
    public class_5762(class_1299<?> type) { super(type); }
}
