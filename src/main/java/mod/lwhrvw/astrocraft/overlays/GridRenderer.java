/*
 * Draws celestial reference lines as chains of short Line segments: circles of constant
 * declination, meridians, a coordinate grid, the equator, the ecliptic and zodiac divisions.
 * Segment length comes from the configured gridStep, so a smaller step gives smoother curves with
 * more vertices. The ecliptic and zodiac reuse the horizontal and vertical helpers under a copy of
 * the matrix tilted by 23.45 degrees.
 */
package mod.lwhrvw.astrocraft.overlays;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.MathFuncs;

import net.minecraft.class_287;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public class GridRenderer extends MathFuncs {
    /**
     * Draws 360 one-degree segments for each enabled flag, both at declination 0 under the same
     * matrix.
     */
    public void legacy(class_287 bb, Matrix4f matrix) {
        if (Astrocraft.CONFIG.showEcliptic) for (double ra = 0; ra < 360; ra++) {
            double sra = ra;
            double sde = 0;
            double dra = ra + 1;
            double dde = 0;
            Line aLine = new Line(sra, sde, dra, dde);
            aLine.render(bb, matrix, new Vector4f(1f, 1f, 0f, 0.35f));
        }
        if (Astrocraft.CONFIG.showEquator) for (double ra = 0; ra < 360; ra++) {
            Line aLine = new Line(ra, 0, ra + 1, 0);
            aLine.render(bb, matrix, new Vector4f(0.0f, 1.0f, 0.0f, 0.35f));
        }
    }
    /**
     * The sign of al is flipped, so al = 30 draws the circle at declination -30. gridStep must be
     * positive or the loop never ends. With a step of 7, the last segment runs from 357 to 364 and
     * wraps past the start.
     */
    public static void renderHorizontal(class_287 bb, Matrix4f matrix, double al, Vector4f color) {
        for (double ra = 0; ra < 360; ra += Astrocraft.CONFIG.gridStep) {
            new Line(ra, -al, ra + Astrocraft.CONFIG.gridStep, -al).render(bb, matrix, color);
        }
    }

    public static void renderVertical(class_287 bb, Matrix4f matrix, double az, Vector4f color) {
        renderVertical(bb, matrix, az, color, -90, 90);
    }

    /**
     * A meridian at azimuth az is drawn at right ascension 180 + az (az = 10 gives 190), matching
     * the 180-degree shift applied to constellation data. The last segment can overshoot end by up
     * to one gridStep.
     */
    public static void renderVertical(class_287 bb, Matrix4f matrix, double az, Vector4f color, double start, double end) {
        for (double de = start; de < end; de += Astrocraft.CONFIG.gridStep) {
            new Line(180 + az, de, 180 + az, de + Astrocraft.CONFIG.gridStep).render(bb, matrix, color);
        }
    }

    public static void renderGrid(class_287 bb, Matrix4f matrix, Vector4f color) {
        final double MAJOR_INTERVAL = 10;
        final double MINOR_INTERVAL = 1;
        final Vector4f majorColor = new Vector4f(color).mul(1f, 1f, 1f, 0.15f);
        final Vector4f minorColor = new Vector4f(color).mul(1f, 1f, 1f, 0.05f);
        // Draws 18 major circles from -90 to 80; in spyglass use, nine minor circles fill each
        // gap, giving 1-degree spacing.
        for (double i = -90; i < 90; i += MAJOR_INTERVAL) {
            renderHorizontal(bb, matrix, i, majorColor);
            if (Astrocraft.isUsingSpyglass()) {
                for (double j = MINOR_INTERVAL; j < MAJOR_INTERVAL; j += MINOR_INTERVAL) {
                    renderHorizontal(bb, matrix, i + j, minorColor);
                }
            }
        }
        // Draws 36 major meridians, each spanning -90 to 90 so it runs pole to pole.
        for (double i = 0; i < 360; i += MAJOR_INTERVAL) {
            renderVertical(bb, matrix, i, majorColor);
            if (Astrocraft.isUsingSpyglass()) {
                for (double j = MINOR_INTERVAL; j < MAJOR_INTERVAL; j += MINOR_INTERVAL) {
                    renderVertical(bb, matrix, i + j, minorColor);
                }
            }
        }
    }

    public static void renderEquatorialGrid(class_287 bb, Matrix4f matrix) {
        renderGrid(bb, matrix, new Vector4f(0f, 1f, 0f, 1f));
    }

    public static void renderEquator(class_287 bb, Matrix4f matrix) {
        renderHorizontal(bb, matrix, 0, new Vector4f(0f, 1f, 0f, 0.35f));
    }

    /**
     * The two zero-degree rotations leave the matrix as it is, so only the 23.45-degree tilt takes
     * effect; the copy keeps the caller's matrix unchanged.
     */
    private static Matrix4f getEclipticMatrix(Matrix4f matrix) {
        return new Matrix4f(matrix)
                .rotate(class_7833.field_40716.rotationDegrees(23.45f))
                .rotate(class_7833.field_40716.rotationDegrees(0f))
                .rotate(class_7833.field_40713.rotationDegrees(0f));
    }

    public static void renderEcliptic(class_287 bb, Matrix4f matrix) {
        renderHorizontal(bb, getEclipticMatrix(matrix), 0, new Vector4f(1f, 1f, 0f, 0.35f));
    }

    public static void renderZodiac(class_287 bb, Matrix4f matrix) {
        for (int i = 0; i < 360; i += 30) {
            // Draws twelve meridians 30 degrees apart, each limited to 8 degrees on either side of
            // the ecliptic.
            renderVertical(bb, getEclipticMatrix(matrix), i, new Vector4f(1f, 1f, 0f, 0.2f), -8, 8);
        }
    }
}
