// Stand-in of Minecraft 1.21.1 (client.option.SimpleOption) for building and running the mod here.
package net.minecraft;

public class class_7172<T> {
    private final T value;

    public class_7172(T value) { this.value = value; }

    public T method_41753() { return value; }
}
