// Stand-in of Minecraft 1.21.1 (client.render.BufferBuilder) for building and running the mod here.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 implements class_4588 {
    private float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        // Only the rectangle bounding the transformed x and y is kept, whereas the game's builder
        // stores each vertex.
        Vector3f v = matrix.transformPosition(x, y, z, new Vector3f());
        minX = Math.min(minX, v.x); minY = Math.min(minY, v.y);
        maxX = Math.max(maxX, v.x); maxY = Math.max(maxY, v.y);
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) { return this; }

    public class_9801 method_60800() { return new class_9801(Math.round(minX), Math.round(minY), Math.round(maxX), Math.round(maxY)); }
}
