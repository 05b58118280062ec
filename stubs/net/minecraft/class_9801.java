// Stand-in for Minecraft's BuiltBuffer (intermediary class_9801): the recorded vertices of one builder.
package net.minecraft;

import java.util.List;

import org.joml.Vector3f;

/**
 * Vanilla holds native buffers, not vertex lists.
 */
public record class_9801(class_293.class_5596 drawMode, class_293 format, List<Vertex> vertices) {
    public record Vertex(Vector3f position, float[] color, float[] uv) {
    }
}
