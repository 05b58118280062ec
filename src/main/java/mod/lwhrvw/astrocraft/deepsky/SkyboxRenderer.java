/*
 * Draws a textured cube around the viewer as a background sky, one face per call to renderSquare.
 * render computes one tint from getSkyboxBrightness and the configured skybox color, sets it and
 * the blend mode once, then draws all six faces with the same shader state. Each face reuses one
 * quad on the -Z side, turned into place by its own copy of a shared base rotation. The texture
 * set switches between smooth and noisy images depending on whether the spyglass is in use.
 */
package mod.lwhrvw.astrocraft.deepsky;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.LightingManager;
import mod.lwhrvw.astrocraft.RenderUtils;
import mod.lwhrvw.astrocraft.SpyglassManager;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SkyboxRenderer {

    /* Render a single side of a skybox */
    public static void renderSquare(class_287 bufferBuilder, Matrix4f matrix, String name) {
        class_287 builder = RenderUtils.setupBuffer(bufferBuilder, class_293.class_5596.field_27382, class_290.field_1585);
        // Half the cube's edge; the quad spans -100..100 in x and y and sits at z = -100.
        float DIST = 100.0f;

        // Add the four vertices of this side
        builder.method_22918(matrix, -DIST, -DIST, -DIST).method_22913(0.0F, 1.0F);
        // Corners run counter-clockwise as seen from the origin, with texture coordinates spanning
        // 0..1 so the whole image covers the face.
        RenderUtils.nextVertex(builder);
        builder.method_22918(matrix, DIST, -DIST, -DIST).method_22913(1.0F, 1.0F);
        RenderUtils.nextVertex(builder);
        builder.method_22918(matrix, DIST, DIST, -DIST).method_22913(1.0F, 0.0F);
        RenderUtils.nextVertex(builder);
        builder.method_22918(matrix, -DIST, DIST, -DIST).method_22913(0.0F, 0.0F);
        RenderUtils.nextVertex(builder);

        // The texture is bound after the vertices but before the draw below, so each face gets its
        // own image.
        if(SpyglassManager.isInUse()) {
            RenderSystem.setShaderTexture(0, class_2960.method_60655("astrocraft", "textures/deepsky/skybox-smooth/" + name + ".png"));
        } else {
            RenderSystem.setShaderTexture(0, class_2960.method_60655("astrocraft", "textures/deepsky/skybox-noisy/" + name + ".png"));
        }

        // Drawn with the shader color and blend set once in render, so all six faces share one
        // tint.
        class_286.method_43433(builder.method_60800());
    }

    /**
     * Multiplies a config base, clamped to 0..1 (0..0.5 with the spyglass), by daylight visibility
     * and by the square root of the spyglass multiplier. For example, DSOBrightness 50 gives 0.5;
     * a magnitude limit of 6 then scales it by 1.25^-2 = 0.64 to 0.32, while limits above 8 leave
     * it unchanged.
     */
    public static float getSkyboxBrightness() {
        // Base skybox brightness from the config, capped lower while the spyglass is in use
        float b = class_3532.method_15363(0.01F * Astrocraft.CONFIG.DSOBrightness, 0, SpyglassManager.isInUse() ? 0.5F : 1.0F);

        // Adjust for daylight
        b *= LightingManager.getDeepskyVisibility();

        // Adjust by the square root of the spyglass surface brightness multiplier
        b = (float)(b * Math.sqrt(SpyglassManager.getSurfaceBrightnessMultiplier()));
        // Dim the skybox when the magnitude limit is below 8, never brighten it
        b = (float)(b * Math.min(1, Math.pow(1.25, Astrocraft.CONFIG.magnitudeLimit - 8)));

        return b;
    }

    /* Render the skybox */
    public static void render(class_287 bufferBuilder, Matrix4f matrix) {
        float b = getSkyboxBrightness();
        // The hex color is scaled by the brightness, so a brightness of 0 makes the skybox black.
        Vector3f color = ColorUtils.fromHex(Astrocraft.CONFIG.skyboxColor);

        // Set the shader color to reflect the visibility
        RenderSystem.setShaderColor(color.x * b, color.y * b, color.z * b, 1.0F);

        // Set the blend function
        RenderSystem.blendFuncSeparate(
                GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE,
                GlStateManager.class_4535.ZERO, GlStateManager.class_4534.ONE);

        // Base rotation that orients the skybox on the sky
        Matrix4f resetRotation = new Matrix4f(matrix)
                .rotate(class_7833.field_40714.rotationDegrees(-12.859497F))
                .rotate(class_7833.field_40718.rotationDegrees(-27.1284F))
                .rotate(class_7833.field_40716.rotationDegrees(-122.932F))
                .rotate(class_7833.field_40718.rotationDegrees(180.0F))
                .rotate(class_7833.field_40716.rotationDegrees(22.5F));

        // Each face copies resetRotation so the extra turns never pile up; front uses it
        // unchanged.
        Matrix4f pz = new Matrix4f(resetRotation);
        renderSquare(bufferBuilder, pz, "front");

        // A 90 or 180 degree turn about one axis carries the -Z quad onto each other face.
        Matrix4f py = new Matrix4f(resetRotation).rotate(class_7833.field_40714.rotationDegrees(90.0F));
        renderSquare(bufferBuilder, py, "top");

        Matrix4f px = new Matrix4f(resetRotation).rotate(class_7833.field_40715.rotationDegrees(90.0F));
        renderSquare(bufferBuilder, px, "right");

        Matrix4f nx = new Matrix4f(resetRotation).rotate(class_7833.field_40716.rotationDegrees(90.0F));
        renderSquare(bufferBuilder, nx, "left");

        Matrix4f nz = new Matrix4f(resetRotation).rotate(class_7833.field_40716.rotationDegrees(180.0F));
        renderSquare(bufferBuilder, nz, "back");

        Matrix4f ny = new Matrix4f(resetRotation).rotate(class_7833.field_40713.rotationDegrees(90.0F));
        renderSquare(bufferBuilder, ny, "bottom");
    }
}
