package mod.lwhrvw.astrocraft;

import com.mojang.blaze3d.systems.RenderSystem;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig;
import mod.lwhrvw.astrocraft.deepsky.DSRenderer;
import mod.lwhrvw.astrocraft.deepsky.SkyboxRenderer;
import mod.lwhrvw.astrocraft.planets.PlanetManager;
import mod.lwhrvw.astrocraft.planets.PlanetRenderer;

import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

public class SkyRenderer {
    /// CONSTANTS
    // Radius of the celestial sphere
    public static final float DEPTH = 100f;

    // Global sky rotation configuration options
    public static AstrocraftConfig.SkyRotationOptions options = Astrocraft.CONFIG.skyRotationOptions;

    // We need two matrices for sky positioning - live-always-horizontal and live-always-equatorial
    private static class_4587.class_4665 horizontal;
    /**
     * Both stay null until calcPositionMatrices first runs, and the Matrix4f getters return null
     * until then.
     */
    private static class_4587.class_4665 equatorial;

    // Spyglass angle lock
    private static double spyglassAngleLock = Double.NaN;

    /**
     * Use stored latitude, longitude and sky angle to calculate the live-projection matrices.
     * @param matrices Live projection matrix for the current frame, used for deriving stable matrices
     */
    public static void calcPositionMatrices(class_4587 matrices) {
        // Calculate ALWAYS HORIZONTAL matrix
        matrices.method_22903();
        // Captured before makeMatrixEquatorial adds any rotation.
        horizontal = matrices.method_23760();

        // Calculate LATITUDE EQUATORIAL matrix
        matrices.method_22903();
        // Rotations apply as latitude, then pole, then sky angle. Reordering them changes the
        // result, since rotations don't commute.
        makeMatrixEquatorial(matrices);
        equatorial = matrices.method_23760();
        // One call for each method_22903 above; keep the counts matched when adding steps.
        matrices.method_22909();
        matrices.method_22909();
    }
    public static double getLatitude() {
        // If globe mode is enabled for latitude, look up via the position after it's been updated
        class_310 client = class_310.method_1551();
        if (options.globeModeLatitude && client.field_1724 != null) {
            double z = client.field_1724.method_23321();
            // Unlike the configured value, this is not clamped. A z a quarter circumference from
            // equatorZ gives ±90°, and a z further out gives more.
            return 360d * (z - options.globe.equatorZ) / options.globe.circumference;
        } else {
            // Configured latitude is held within ±89.99°, so 95 becomes 89.99.
            return Math.min(89.99, Math.max(-89.99, options.latitude));
        }
    }
    public static double getLongitude() {
        // If globe mode is enabled for longitude, look up via the position after it's been updated
        class_310 client = class_310.method_1551();
        if (options.globeModeLongitude && client.field_1724 != null) {
            double x = client.field_1724.method_23317();
            // Same scale as latitude: a quarter circumference east of meridianX gives 90°. The
            // result is not wrapped into ±180°.
            return 360d * (x - options.globe.meridianX) / options.globe.circumference;
        } else {
            return options.longitude;
        }
    }
    private static double getSkyAngle() {
        // Calculate the current angle in degrees for the sky rotation.
        double worldTime = 360d * (Astrocraft.getWorldTime() - 6000L) / 24000.0 % 360.0;
        // One turn per real day from the epoch clock: 00:00 UTC gives 180° and 12:00 UTC gives 0°.
        double liveTime = (360d * System.currentTimeMillis() / 86_400_000d + 180d) % 360.0;
        double timeAngle = options.liveMode ? liveTime : worldTime;
        timeAngle += PlanetManager.getTropicalAngle();
        // While the spyglass is in use, the angle stays at the last value stored before use began,
        // because the lock is stored again unchanged on every call. Longitude is still added
        // afterwards.
        if (SpyglassManager.isInUse()) {
            timeAngle = spyglassAngleLock;
        }
        spyglassAngleLock = timeAngle;
        return timeAngle + getLongitude();
    }
    private static void makeMatrixEquatorial(class_4587 matrices) {
        // 1. Add the latitude angle
        matrices.method_22907(class_7833.field_40713.rotationDegrees((float)getLatitude()));
        // 2. Point the star matrix axis poleward
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-90f));
        // 3. Align with time of day and location (longitude)
        matrices.method_22907(class_7833.field_40714.rotationDegrees((float)getSkyAngle()));
    }
    public static class_4587.class_4665 getHorizontalMatrixEntry() {
        return horizontal;
    }
    public static Matrix4f getHorizontalMatrix() {
        return getHorizontalMatrixEntry() != null ? getHorizontalMatrixEntry().method_23761() : null;
    }
    public static class_4587.class_4665 getEquatorialMatrixEntry() {
        return equatorial;
    }
    public static Matrix4f getEquatorialMatrix() {
        return getEquatorialMatrixEntry() != null ? getEquatorialMatrixEntry().method_23761() : null;
    }

    /**
     * The main celestial rendering operations, including planets and stars.
     */
    public static void renderMain() {
        // Clear the alpha channel of the color buffer.
        RenderSystem.clearColor(0F, 0F, 0F, 1F);
        // The clear writes only alpha. The full mask is restored before anything is drawn.
        RenderSystem.colorMask(false, false, false, true);
        RenderSystem.clear(GL11.GL_COLOR_BUFFER_BIT, class_310.field_1703);
        RenderSystem.colorMask(true, true, true, true);
        // One builder is shared by every renderer below.
        class_287 bufferBuilder = RenderUtils.setupBuffer(null, class_293.class_5596.field_27382, class_290.field_1576);

        PlanetRenderer.renderAll(bufferBuilder, getEquatorialMatrix());

        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.setShaderColor(1f, 1f, 1f, Astrocraft.getVisibility());
        StarOld.renderLines(bufferBuilder, getEquatorialMatrix());

        // Reset shader to Skybox shader
        RenderSystem.setShader(class_757::method_34542);

        // Skybox and deep-sky objects are gated by config, while planets and lines always draw.
        if (Astrocraft.CONFIG.enableSkybox) {
            SkyboxRenderer.render(bufferBuilder, getEquatorialMatrix());
        }
        if (Astrocraft.CONFIG.enableDSO) {
            DSRenderer.renderAll(bufferBuilder, getEquatorialMatrix(), DEPTH);
        }
    }
}
