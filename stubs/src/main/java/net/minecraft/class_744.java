// Stand-in of Minecraft 1.21.1 (client.input.Input) for building and running the mod here.
package net.minecraft;

public class class_744 {
    public float field_3905;
    public float field_3907;
    public boolean field_3904;
}
