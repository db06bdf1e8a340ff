// Stand-in of Minecraft 1.21.1 (entity.passive.SquidEntity) for building and running the mod here.
package net.minecraft;

public class class_1477 extends class_1309 {
    public class_1477(class_1299<?> type) { super(type); }
}
