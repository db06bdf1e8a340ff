// Stand-in of Minecraft 1.21.1 (entity.EntityType) for building and running the mod here.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    private final class_2960 id;

    public class_1299(class_2960 id) { this.id = id; }

    public static class_2960 method_5890(class_1299<?> type) { return type.id; }
}
