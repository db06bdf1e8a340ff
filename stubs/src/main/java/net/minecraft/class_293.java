// Stand-in of Minecraft 1.21.1 (client.render.VertexFormat) for building and running the mod here.
package net.minecraft;

public class class_293 {
    public enum class_5596 { field_27382 }
}
