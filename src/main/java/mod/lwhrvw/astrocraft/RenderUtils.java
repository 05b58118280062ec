package mod.lwhrvw.astrocraft;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_757;

import org.joml.Matrix4f;

/**
 * Buffer and blend helpers shared by the sky renderers.
 */
public class RenderUtils {
    /**
     * Builders are one-shot since 1.21, so each call begins a new one on the Tessellator. The
     * previous builder, which may be null, is left to its owner.
     */
    public static class_287 setupBuffer(class_287 previous, class_293.class_5596 drawMode, class_293 format) {
        // The previous builder is not read or finished here.
        return class_289.method_1348().method_60827(drawMode, format);
    }

    /**
     * Older builders needed each vertex ended by hand. Since 1.21 a vertex ends when the next one
     * begins, so there is nothing to do here.
     */
    public static void nextVertex(class_287 builder) {
    }

    /**
     * The two-argument form always draws colour.
     */
    public static void useBlend(boolean masked, boolean occluding) {
        useBlend(masked, occluding, true);
    }

    /**
     * Colour is always added to what is there. The alpha channel holds what is still visible
     * behind the nearer disks (SkyRenderer.renderMain clears it to 1).
     *
     * @param masked    The colour is weighted by the destination alpha, so it stays hidden behind
     *                  nearer disks.
     * @param occluding The drawn shape covers what lies behind it: colour and alpha fall by its
     *                  source alpha, so farther bodies drawn later are masked there.
     * @param color     Whether any colour is drawn; without it only the alpha channel changes.
     */
    public static void useBlend(boolean masked, boolean occluding, boolean color) {
        RenderSystem.enableBlend();
        // Colour factors: none without colour, destination alpha when masked, otherwise one. A
        // masked draw over alpha 0.3 adds 30% of its colour. Alpha becomes dstAlpha * (1 -
        // srcAlpha) when occluding, so an opaque occluder sets it to 0 and hides later masked
        // draws there. With neither colour nor occluding, nothing changes.
        RenderSystem.blendFuncSeparate(
                !color ? GlStateManager.class_4535.ZERO : masked ? GlStateManager.class_4535.DST_ALPHA : GlStateManager.class_4535.ONE,
                occluding && color ? GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA : GlStateManager.class_4534.ONE,
                GlStateManager.class_4535.ZERO,
                occluding ? GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA : GlStateManager.class_4534.ONE);
    }

    /**
     * A textured quad at a body's place, the point (0, -DEPTH, 0) of the matrix it is drawn with.
     * It lies across x and z, with extents given at unit distance: a along x, b along z. The
     * texture's u runs along b and its v along a.
     */
    public static class BufferHelper {
        private final float a0, b0, a1, b1;
        /**
         * Defaults to the whole texture.
         */
        private float u0 = 0f, v0 = 0f, u1 = 1f, v1 = 1f;

        /** A square of half-extent r. */
        public BufferHelper(float r) {
            this(r, r);
        }

        /** A rectangle of half-extents a and b. */
        public BufferHelper(float a, float b) {
            // Centred on the body's place.
            this(-a, -b, a, b);
        }

        /** A rectangle from its corners (a0, b0) and (a1, b1). */
        public BufferHelper(float a0, float b0, float a1, float b1) {
            this.a0 = a0;
            this.b0 = b0;
            this.a1 = a1;
            this.b1 = b1;
        }

        /** The whole texture. */
        public BufferHelper texture() {
            return texture(0f, 0f, 1f, 1f);
        }

        public BufferHelper texture(float u0, float v0, float u1, float v1) {
            this.u0 = u0;
            this.v0 = v0;
            this.u1 = u1;
            this.v1 = v1;
            return this;
        }

        public void draw(Matrix4f matrix) {
            // The extents are scaled by DEPTH so they stay angular. A half-extent of 0.01 spans
            // about 0.57 degrees at any DEPTH.
            final float depth = SkyRenderer.DEPTH;
            RenderSystem.setShader(class_757::method_34542);
            class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1585);
            // The corners run a0b0, a0b1, a1b1, a1b0 around the quad. u follows b and v follows a.
            buffer.method_22918(matrix, a0 * depth, -depth, b0 * depth).method_22913(u0, v0);
            buffer.method_22918(matrix, a0 * depth, -depth, b1 * depth).method_22913(u1, v0);
            buffer.method_22918(matrix, a1 * depth, -depth, b1 * depth).method_22913(u1, v1);
            buffer.method_22918(matrix, a1 * depth, -depth, b0 * depth).method_22913(u0, v1);
            class_286.method_43433(buffer.method_60800());
        }
    }
}
