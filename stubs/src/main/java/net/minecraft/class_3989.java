// Stand-in of Minecraft 1.21.1 (entity.passive.WanderingTraderEntity) for building and running the mod here.
package net.minecraft;

public class class_3989 extends class_1309 {
    public class_3989(class_1299<?> type) { super(type); }
}
