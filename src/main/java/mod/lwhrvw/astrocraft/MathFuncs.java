package mod.lwhrvw.astrocraft;

/**
 * Static math helpers for the sky code. Angles are in degrees: sin, cos and tan take degrees, and
 * asin and atan2 return degrees.
 */
public class MathFuncs {
    public static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    public static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    public static double tan(double degrees) {
        return Math.tan(Math.toRadians(degrees));
    }

    public static double asin(double value) {
        // Input outside [-1, 1] gives NaN, as Math.asin does.
        return Math.toDegrees(Math.asin(value));
    }

    public static double atan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    public static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    public static double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }

    /**
     * Floored modulo, so the result takes the sign of the divisor: mod(-90, 360) is 270.
     */
    public static double mod(double value, double divisor) {
        // mod(450, 360) is 90. A divisor of 0 gives NaN.
        return value - divisor * Math.floor(value / divisor);
    }

    public static double abs(double value) {
        return Math.abs(value);
    }

    public static double sqrt(double value) {
        return Math.sqrt(value);
    }

    public static double cbrt(double value) {
        return Math.cbrt(value);
    }

    public static double pow(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static double clamp(double value, double min, double max) {
        // If min exceeds max, the result is min. A NaN value stays NaN.
        return Math.max(min, Math.min(max, value));
    }

    public static double max(double a, double b) {
        return Math.max(a, b);
    }

    public static double min(double a, double b) {
        return Math.min(a, b);
    }

    /**
     * Right ascension in degrees from hours, minutes and seconds.
     */
    public static double cra(double hours, double minutes, double seconds) {
        // 6h 30m 0s gives 97.5 degrees.
        return 15.0 * (hours + minutes / 60.0 + seconds / 3600.0);
    }

    /**
     * Degrees from degrees, arcminutes and arcseconds. A negative angle gives every part negative.
     */
    public static double cdeg(double degrees, double minutes, double seconds) {
        // cdeg(-10, 30) gives -9.5, so -10° 30' must be given as cdeg(-10, -30), which gives
        // -10.5.
        return degrees + minutes / 60.0 + seconds / 3600.0;
    }

    public static double cdeg(double degrees, double minutes) {
        return cdeg(degrees, minutes, 0.0);
    }
}
