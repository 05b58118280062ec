/*
 * Holds one sky segment given by right ascension and declination at each end and writes it to a
 * buffer builder as two vertices on a sphere of radius 100, source first.
 */
package mod.lwhrvw.astrocraft.overlays;

import mod.lwhrvw.astrocraft.MathFuncs;
import mod.lwhrvw.astrocraft.RenderUtils;

import net.minecraft.class_287;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public class Line extends MathFuncs {
    double sra = 0; // right ascension of the source
    double dra = 0; // right ascension of the destination
    double sde = 0; // declination of the source
    double dde = 0; // declination of the destination

    public Line(double sra, double sde, double dra, double dde) {
        this.sra = sra;
        this.sde = sde;
        this.dra = dra;
        this.dde = dde;
    }

    /**
     * A point maps to 100 × (-sin de, -cos ra · cos de, sin ra · cos de), which has length 100.
     * For example, de = 0 and ra = 0 give (0, -100, 0). The angles go straight to the inherited
     * sin and cos.
     */
    public void render(class_287 bufferBuilder, Matrix4f matrix, Vector4f color) {
        float si = (float)(100 * -sin(sde));
        float sj = (float)(100 * -cos(sra - 0) * cos(sde));
        float sk = (float)(100 * sin(sra - 0) * cos(sde));
        // Each endpoint gets its position under the given matrix and the same colour, then
        // nextVertex ends it before the next one starts.
        bufferBuilder.method_22918(matrix, si, sj, sk)
                .method_22915(color.x, color.y, color.z, color.w);
        RenderUtils.nextVertex(bufferBuilder);

        float di = (float)(100 * -sin(dde));
        float dj = (float)(100 * -cos(dra - 0) * cos(dde));
        float dk = (float)(100 * sin(dra - 0) * cos(dde));
        bufferBuilder.method_22918(matrix, di, dj, dk)
                .method_22915(color.x, color.y, color.z, color.w);
        RenderUtils.nextVertex(bufferBuilder);
    }
}
