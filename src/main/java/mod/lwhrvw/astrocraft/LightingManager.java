package mod.lwhrvw.astrocraft;

import net.minecraft.class_310;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Collects the light of the bodies drawn each frame and turns it into the sky, fog and block
 * lighting values that replace vanilla's, which follow only the sky angle.
 */
public class LightingManager {
    public static class LightingConfig {
        /**
         * Scales the magnitude a body loses while a nearer disk covers it: 90% covered with power
         * 1 gives 2.5 magnitudes.
         */
        public double occultationPower = 1.0;
    }

    /**
     * The Sun's apparent magnitude. A body this bright adds 1 to daylight at full altitude factor.
     */
    private static final double SUN_MAGNITUDE = -26.74;

    /** Light from all bodies in units of the Sun's daylight, on the fourth-root scale of the eye. */
    private static double daylight = 0.0;
    /**
     * Starts fainter than any body. With the altitude at -90, getSunsetAltitude gives 0.5 until a
     * body is added.
     */
    private static double brightestMagnitude = Double.POSITIVE_INFINITY;
    private static double brightestAltitude = -90.0;

    /**
     * daylight only accumulates, so this must run before a frame's bodies add light, or totals
     * carry over.
     */
    public static void reset() {
        daylight = 0.0;
        brightestMagnitude = Double.POSITIVE_INFINITY;
        brightestAltitude = -90.0;
    }

    /**
     * @param matrix    Places the body at its (0, -1, 0); the horizontal matrix's inverse turns that
     *                  into the world's frame, where +y is up.
     * @param magnitude The body's apparent magnitude.
     * @param radius    The body's angular radius in degrees: its upper limb lights the sky first.
     */
    public static void addLight(Matrix4f matrix, double magnitude, double radius) {
        Vector3f direction = matrix.transformDirection(new Vector3f(0f, -1f, 0f));
        Matrix4f horizontal = SkyRenderer.getHorizontalMatrix();
        // Without a horizontal matrix, the direction is used as is.
        if (horizontal != null) new Matrix4f(horizontal).invert().transformDirection(direction);
        // Normalized first, so asin gets a value in [-1, 1]. A scaled matrix would otherwise push
        // it past 1 and give NaN.
        double altitude = MathFuncs.asin(direction.normalize().y) + radius;

        // Vanilla's twilight ramp: full light once the body is 14.5 degrees up, none 14.5 below.
        double altitudeFactor = MathFuncs.clamp(2.0 * MathFuncs.sin(altitude) + 0.5, 0.0, 1.0);
        // The fourth root of the flux relative to the Sun: a full Moon gives about 0.04.
        daylight += altitudeFactor * Math.pow(10.0, -0.1 * (magnitude - SUN_MAGNITUDE));

        // On a tie, the first body added stays the brightest.
        if (magnitude < brightestMagnitude) {
            brightestMagnitude = magnitude;
            brightestAltitude = altitude;
        }
    }

    /**
     * Above spaceStart the air thins out over spaceScale blocks, and the day sky with it.
     */
    private static double getAtmosphere() {
        class_310 client = class_310.method_1551();
        // Without a player, the full atmosphere is assumed.
        if (client.field_1724 == null) return 1.0;
        double height = client.field_1724.method_23318() - Astrocraft.CONFIG.spaceStart;
        // With spaceScale 100, a player 50 blocks above spaceStart gets 0.5. Below spaceStart the
        // value clamps to 1.
        return MathFuncs.clamp(1.0 - height / Astrocraft.CONFIG.spaceScale, 0.0, 1.0);
    }

    /** Light at the horizon, 0 to 1. */
    public static float getFogBrightness() {
        // Several bright bodies can push daylight past 1, so it is clamped here.
        return (float)MathFuncs.clamp(daylight, 0.0, 1.0);
    }

    /** Brightness of the sky overhead, 0 to 1. */
    public static float getSkyBrightness() {
        return (float)(getFogBrightness() * getAtmosphere());
    }

    /** Sky light on blocks, as vanilla's: 0.2 at night to 1 by day. */
    public static float getBlockBrightness() {
        return 0.2f + 0.8f * getFogBrightness();
    }

    /** As vanilla's star brightness: 0 by day to 0.5 at night. */
    public static float getStarVisibility() {
        float dark = 1f - getSkyBrightness();
        // Squared, so a sky brightness of 0.5 gives 0.125.
        return 0.5f * dark * dark;
    }

    /**
     * The brightest body's place in vanilla's sky-angle units: 0 overhead, 0.25 on the horizon
     * and 0.5 at its lowest.
     */
    public static float getSunsetAltitude() {
        // An altitude of 0 gives 0.25, and the starting -90 gives 0.5.
        return (float)((90.0 - brightestAltitude) / 360.0);
    }

    /** Faint deep-sky objects are gone before twilight is over. */
    public static float getDeepskyVisibility() {
        // Already 0 at a sky brightness of 0.25.
        return (float)MathFuncs.clamp(1.0 - 4.0 * getSkyBrightness(), 0.0, 1.0);
    }

    /** Planet disks fade only to a tenth by day, so the Sun and the Moon stay drawn. */
    public static float getDiskVisibility() {
        return 1f - 0.9f * getSkyBrightness();
    }
}
