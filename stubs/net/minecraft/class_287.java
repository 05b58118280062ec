// Stand-in for Minecraft's BufferBuilder (intermediary class_287): records each vertex's position
// (through the matrix it was given), colour and texture coordinates instead of filling GPU memory.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 {
    private final class_293.class_5596 drawMode;
    private final class_293 format;
    private final List<class_9801.Vertex> vertices = new ArrayList<>();

    public class_287(class_293.class_5596 drawMode, class_293 format) {
        this.drawMode = drawMode;
        this.format = format;
    }

    public class_287 method_22918(Matrix4f matrix, float x, float y, float z) {
        return method_60830(matrix.transformPosition(new Vector3f(x, y, z)));
    }

    public class_287 method_22912(float x, float y, float z) {
        return method_60830(new Vector3f(x, y, z));
    }

    public class_287 method_60830(Vector3f position) {
        // Each vertex starts opaque white with texture coordinates 0,0 whatever the format needs,
        // unlike Minecraft, which throws when a vertex lacks an element of its format.
        vertices.add(new class_9801.Vertex(new Vector3f(position), new float[]{1f, 1f, 1f, 1f}, new float[2]));
        return this;
    }

    private class_9801.Vertex last() {
        return vertices.get(vertices.size() - 1);
    }

    public class_287 method_22915(float red, float green, float blue, float alpha) {
        float[] color = last().color();
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
        return this;
    }

    public class_287 method_1336(int red, int green, int blue, int alpha) {
        return method_22915(red / 255f, green / 255f, blue / 255f, alpha / 255f);
    }

    public class_287 method_39415(int argb) {
        return method_1336(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    public class_287 method_22913(float u, float v) {
        last().uv()[0] = u;
        last().uv()[1] = v;
        return this;
    }

    public class_9801 method_60800() {
        if (vertices.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        return new class_9801(drawMode, format, List.copyOf(vertices));
    }
}
