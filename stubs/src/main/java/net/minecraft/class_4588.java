// Stand-in of Minecraft 1.21.1 (client.render.VertexConsumer) for building and running the mod here.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);
    class_4588 method_22913(float u, float v);
}
