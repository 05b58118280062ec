package mod.lwhrvw.astrocraft.deepsky;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.LightingManager;
import mod.lwhrvw.astrocraft.MathFuncs;
import mod.lwhrvw.astrocraft.RenderUtils;

import net.minecraft.class_287;
import net.minecraft.class_2960;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * Draws the built-in and configured deep-sky objects as textured quads placed by right ascension
 * and declination.
 */
public class DSRenderer extends MathFuncs {

    /* List of DSOs to render */
    private static List<DSO> dsos = new ArrayList<>(List.of(
        // Andromeda Galaxy
        new DSO("andromeda", 3.4, cra(0.0, 42.0, 44.3), cdeg(41.0, 16.0, 9.0), 45.0, 1.9670807453416146, 1.475310559006211),

        // M42: Orion Nebula
        new DSO("orion", 3.0, cra(5.0, 35.0, 17.3), cdeg(-5.0, -23.0, -28.0), 0.0, 1.4, 1.8),

        // M8: Lagoon Nebula
        new DSO("lagoon", 4.6, cra(18.0, 3.0, 37.0), cdeg(-24.0, -23.0, -12.0), 0.0, 1.5, 1.5),

        new DSO("gsc", 5.1, cra(18.0, 36.0, 23.94), cdeg(-23.0, -54.0, -17.1), 0.0, 0.5, 0.5),

        new DSO("globular", 5.6, cra(16.0, 23.0, 35.22), cdeg(-26.0, -31.0, -32.7), 50.0, 0.43333333333333335, 0.43333333333333335),

        new DSO("globular", 5.6, cra(15.0, 18.0, 33.22), cdeg(2.0, 4.0, 51.7), 100.0, 0.38333333333333336, 0.38333333333333336),

        // M33: Triangulum Galaxy
        new DSO("triangulum", 5.7, cra(1.0, 33.0, 50.02), cdeg(30.0, 39.0, 36.7), 0.0, 1.0, 1.0),

        new DSO("globular", 5.8, cra(16.0, 41.0, 41.24), cdeg(36.0, 27.0, 35.5), 70.0, 0.3333333333333333, 0.3333333333333333),

        // M17: Omega Nebula
        new DSO("omega", 6.0, cra(18.0, 20.0, 26.0), cdeg(-16.0, -10.0, -36.0), -35.0, 0.18333333333333332, 0.18333333333333332),

        new DSO("globular", 6.2, cra(13.0, 42.0, 11.62), cdeg(28.0, 22.0, 38.2), 90.0, 0.3, 0.3),

        new DSO("globular", 6.2, cra(21.0, 29.0, 58.33), cdeg(12.0, 10.0, 1.2), 101.0, 0.3, 0.3),

        // M20: Trifid Nebula
        new DSO("trifid", 4.3, cra(18.0, 2.0, 23.0), cdeg(-23.0, -1.0, -48.0), 0.0, 0.4666666666666667, 0.4666666666666667),

        new DSO("globular", 6.3, cra(19.0, 39.0, 59.71), cdeg(-30.0, -57.0, -53.1), 111.0, 0.31666666666666665, 0.31666666666666665),

        // M16: Eagle Nebula
        new DSO("eagle", 6.4, cra(18.0, 18.0, 48.0), cdeg(-13.0, -49.0), 0.0, 1.1666666666666667, 0.8333333333333334),

        new DSO("globular", 6.4, cra(17.0, 17.0, 7.39), cdeg(43.0, 8.0, 9.4), 151.0, 0.23333333333333334, 0.23333333333333334),

        new DSO("globular", 6.5, cra(21.0, 33.0, 27.02), cdeg(0.0, -49.0, -23.7), 141.0, 0.26666666666666666, 0.26666666666666666),

        new DSO("globular", 6.5, cra(17.0, 1.0, 12.6), cdeg(-30.0, -6.0, -44.5), 131.0, 0.25, 0.25),

        new DSO("globular", 6.6, cra(16.0, 57.0, 8.92), cdeg(-4.0, -5.0, -58.07), 124.0, 0.3333333333333333, 0.3333333333333333),

        new DSO("globular", 6.7, cra(16.0, 47.0, 14.18), cdeg(-1.0, -56.0, -54.7), 156.0, 0.26666666666666666, 0.26666666666666666),

        new DSO("globular", 6.8, cra(17.0, 2.0, 37.69), cdeg(-26.0, -16.0, -4.6), 156.0, 0.2833333333333333, 0.2833333333333333),

        new DSO("globular", 6.8, cra(18.0, 24.0, 32.89), cdeg(-24.0, -52.0, -11.4), 160.0, 0.18666666666666665, 0.18666666666666665),

        // M81: Bode's Galaxy
        new DSO("bodes", 6.9, cra(9.0, 55.0, 33.2), cdeg(69.0, 3.0, 55.0), -80.0, 0.4483333333333333, 0.235),

        new DSO("globular", 7.2, cra(21.0, 40.0, 22.12), cdeg(-23.0, -10.0, -47.5), 0.0, 0.2, 0.2),

        new DSO("globular", 7.3, cra(16.0, 17.0, 2.41), cdeg(-22.0, -58.0, -33.9), 10.0, 0.16666666666666666, 0.16666666666666666),

        // M27: Dumbbell Nebula
        new DSO("dumbbell", 7.4, cra(19.0, 59.0, 36.34), cdeg(22.0, 43.0, 16.09), 0.0, 0.13333333333333333, 0.10833333333333334),

        new DSO("globular", 7.6, cra(17.0, 37.0, 36.15), cdeg(-3.0, -14.0, -45.3), 19.0, 0.18333333333333332, 0.18333333333333332),

        new DSO("globular", 7.6, cra(14.0, 12.0, 55.25), cdeg(18.0, 10.0, 5.4), 28.0, 0.21666666666666667, 0.21666666666666667),

        new DSO("globular", 7.6, cra(18.0, 55.0, 3.33), cdeg(-30.0, -28.0, -47.5), 37.0, 0.2, 0.2),

        new DSO("globular", 7.6, cra(18.0, 31.0, 23.1), cdeg(-32.0, -20.0, -53.1), 46.0, 0.18000000000000002, 0.18000000000000002),

        // Southern Pinwheel Galaxy
        new DSO("southern_pinwheel", 7.6, cra(13.0, 37.0, 0.9), cdeg(-29.0, -51.0, -57.0), 0.0, 0.2, 0.2),

        new DSO("globular", 7.7, cra(17.0, 19.0, 11.78), cdeg(-18.0, -30.0, -58.5), 119.0, 0.155, 0.155),

        new DSO("globular", 7.7, cra(5.0, 24.0, 10.59), cdeg(-24.0, -31.0, -27.3), 128.0, 0.145, 0.145),

        new DSO("globular", 7.8, cra(12.0, 39.0, 27.98), cdeg(-26.0, -44.0, -38.6), 137.0, 0.18333333333333332, 0.18333333333333332),

        new DSO("globular", 7.9, cra(18.0, 43.0, 12.76), cdeg(-32.0, -17.0, -31.6), 146.0, 0.13333333333333333, 0.13333333333333333),

        // Pinwheel Galaxy
        new DSO("pinwheel", 7.9, cra(14.0, 3.0, 12.6), cdeg(53.0, 20.0, 56.0), -150.0, 0.4666666666666667, 0.36666666666666664),

        // M51: Whirlpool Galaxy
        new DSO("whirlpool", 6.1, cra(13.0, 29.0, 50.82), cdeg(47.0, 11.0, 47.6), -110.0, 0.6666666666666666, 0.5),

        // M1: Crab Nebula
        new DSO("crab", 7.4, cra(5.0, 34.0, 31.94), cdeg(22.0, 0.0, 52.2), -42.86, 0.11666666666666667, 0.11666666666666667),

        // M57: Ring Nebula
        new DSO("ring", 7.800000000000001, cra(18.0, 53.0, 35.079), cdeg(33.0, 1.0, 45.03), 0.0, 0.06388888888888888, 0.06388888888888888)
    ));

    /* Values set by renderAll() that we need in render() */
    private static class_287 bufferBuilder;
    /**
     * Set by setState at the start of renderAll and read by render and genMatrix, so those must
     * only run after it.
     */
    private static Matrix4f matrix;
    private static double depth;

    /* Add a DSO to the master list */
    public static void add(DSO dso) {
        // Appends to the list iterated by renderAll; adding during a renderAll loop would throw
        // ConcurrentModificationException.
        dsos.add(dso);
    }

    private static void setState(class_287 buffer, Matrix4f transform, double z) {
        bufferBuilder = buffer;
        matrix = transform;
        depth = z;
    }


    /* Generate and return the matrix to position and rotate the deepsky object */
    private static Matrix4f genMatrix(DSO dso) {
        // Copies the shared matrix so the rotations for one object do not affect the next.
        Matrix4f mat = new Matrix4f(matrix);
        // Rotation order matters: right ascension first, then declination, then the object's own
        // orientation about its viewing axis.
        mat.rotate(class_7833.field_40714.rotationDegrees((float)(180 - dso.getRA())));
        mat.rotate(class_7833.field_40717.rotationDegrees((float)dso.getDE()));
        mat.rotate(class_7833.field_40715.rotationDegrees((float)dso.getOrientation()));
        return mat;
    }

    /* Render a single DSO */
    private static void render(DSO dso) {
        /*
         * Set the texture of the deepsky object, falling back to
         * a placeholder if that fails.
         */
        try {
            // The fallback here only catches exceptions thrown by setShaderTexture itself.
            RenderSystem.setShaderTexture(0, dso.getTexture());
        } catch(Exception e) {
            RenderSystem.setShaderTexture(0, class_2960.method_60655("astrocraft", "textures/placeholder.png"));
        }

        // Surface brightness scaled by the config and the sky visibility
        float b = 0.005f * (float)dso.getBrightness() *
                Astrocraft.CONFIG.DSOBrightness * LightingManager.getDeepskyVisibility();

        // Set the shader color to reflect the visibility
        RenderSystem.setShaderColor(b, b, b, 1.0F);

        // Set the blend function
        RenderSystem.blendFuncSeparate(
                GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE,
                GlStateManager.class_4535.ZERO, GlStateManager.class_4534.ONE);

        // Half-extents of the quad from the tangents of the half-sizes
        float width = (float)tan(dso.getWidth() / 2);
        // Half the angular size through tan gives the quad's half-extent at unit distance, so
        // width and height are treated as angles by tan.
        float height = (float)tan(dso.getHeight() / 2);

        // Height and width are passed in this order to the helper.
        new RenderUtils.BufferHelper(height, width).texture().draw(genMatrix(dso));
    }

    /**
     * Renders all DSOs to the sky
     * @param bufferBuilder - the bufferBuilder
     * @param matrix - the transformation matrix
     * @param depth - the render depth
     */
    public static void renderAll(class_287 bufferBuilder, Matrix4f matrix, double depth) {
        // Pre-load any data needed for rendering
        setState(bufferBuilder, matrix, depth);

        // Render the built-in DSOs
        for(DSO dso : dsos) {
            // Only render objects that can be seen
            if(dso.getMagnitude() < Astrocraft.getMagnitudeLimit() + Astrocraft.getSpyglassMagnitudeBonus()) {
                // Strict comparison: an object exactly at the limit plus spyglass bonus is
                // skipped.
                render(dso);
            }
        }

        // Render the DSOs from the config
        for(ConfigurableDSO cdso : Astrocraft.CONFIG.customDSOs) {
            // Configured objects are rebuilt on each pass and are not added to the built-in list.
            DSO dso = cdso.genDSO();
            if(dso.getMagnitude() < Astrocraft.getMagnitudeLimit() + Astrocraft.getSpyglassMagnitudeBonus()) {
                render(dso);
            }
        }
    }
}
