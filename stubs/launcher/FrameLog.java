// Part of the launcher that plays the game here: the draws the stand-in renderer records in a
// frame, with the shader texture and colour in force, and how they are printed.
package launcher;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2960;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class FrameLog {
    /** One draw; the view matrix is set for a vertex buffer, whose vertices are not yet placed. */
    public record Draw(class_9801 buffer, int texture, float[] color, Matrix4f viewMatrix) {
        public boolean isVertexBuffer() {
            return viewMatrix != null;
        }

        public int primitives() {
            return buffer.vertices().size() / buffer.drawMode().size;
        }

        /** The centre of a primitive's vertices in the world's frame. */
        public Vector3f centre(int first, int count) {
            Vector3f centre = new Vector3f();
            for (int i = first; i < first + count; i++) centre.add(buffer.vertices().get(i).position());
            centre.div(count);
            return viewMatrix != null ? viewMatrix.transformPosition(centre) : centre;
        }

        /** Primitives whose centre lies above the horizon. */
        public int primitivesAbove() {
            int size = buffer.drawMode().size, above = 0;
            for (int i = 0; i + size <= buffer.vertices().size(); i += size) if (centre(i, size).y > 0f) above++;
            return above;
        }

        public class_2960 textureId() {
            return buffer.format().textured() ? RenderSystem.getTextureId(texture) : null;
        }

        @Override
        public String toString() {
            Vector3f centre = centre(0, buffer.vertices().size());
            String text = String.format(Locale.ROOT, "%s %s %s %d %s, %d above the horizon, colour (%.3f, %.3f, %.3f, %.3f), centre (%.1f, %.1f, %.1f)",
                    isVertexBuffer() ? "buffer" : "draw", buffer.drawMode().label, buffer.format().name(), primitives(),
                    buffer.drawMode().size == 4 ? "quads" : buffer.drawMode().size == 3 ? "triangles" : "lines",
                    primitivesAbove(), color[0], color[1], color[2], color[3], centre.x, centre.y, centre.z);
            if (!buffer.format().textured()) return text;
            class_2960 id = textureId();
            boolean missing = id != null && FrameLog.class.getResource("/assets/" + id.namespace() + "/" + id.path()) == null;
            return text + ", texture " + (id != null ? id : "#" + texture) + (missing ? " (MISSING)" : "");
        }
    }

    private static final List<Draw> draws = new ArrayList<>();

    public static void record(class_9801 buffer, Matrix4f viewMatrix) {
        draws.add(new Draw(buffer, RenderSystem.getShaderTexture(0), RenderSystem.getShaderColor(), viewMatrix));
    }

    public static List<Draw> draws() {
        return draws;
    }

    public static void clear() {
        draws.clear();
    }
}
