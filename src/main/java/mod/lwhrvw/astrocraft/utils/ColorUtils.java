package mod.lwhrvw.astrocraft.utils;

import mod.lwhrvw.astrocraft.MathFuncs;

import org.joml.Vector3f;

public class ColorUtils {

    /**
     * Default white color of (1.0, 1.0, 1.0).
     */
    public static Vector3f WHITE = new Vector3f(1.0f, 1.0f, 1.0f);

    /**
     * Color conversion from a hex code to an RGB color.
     * @param hex RGB color, expressed in 6-digit hexadecimal, for example, 0xfeca6a
     * @return RGB color representation of floats between 0 and 1 for the red, green, and blue values.
     */
    public static Vector3f fromHex(int hex) {
        // Each channel is masked to its byte and shifted down, so any bits above the low 24 are
        // ignored; for example, 0xfeca6a gives red 254/255, green 202/255 and blue 106/255.
        float red = ((hex & 0xFF0000) >> 16) / 255.0f;
        float green = ((hex & 0x00FF00) >> 8) / 255.0f;
        float blue = (hex & 0x0000FF) / 255.0f;

        return new Vector3f(red, green, blue);
    }

    /**
     * Color conversion from an RGB value to Hex.
     * @param color RGB color where values should be between 0 and 1.
     * @return Hex representation of RGB value, in 24-bit color
     */
    public static int toHex(Vector3f color) {
        Vector3f norm = new Vector3f(color);

        // The cast truncates rather than rounds, so 0.999 becomes 254, and a component above 1
        // would spill into the neighbouring channel's bits.
        int red = (int) (255.0f * norm.x);
        int green = (int) (255.0f * norm.y);
        int blue = (int) (255.0f * norm.z);

        return (red << 16) + (green << 8) + blue;
    }

    /**
     * Turns a temperature into an approximate color.
     * @param tempK Temperature in Kelvin
     * @return RGB conversion of floats between 0 and 1 for the red, green, and blue values that represent the
     * temperature.
     */
    public static Vector3f fromTemperature(double tempK) {
        float red = 1.0f;
        float green = 1.0f;
        float blue = 1.0f;

        // The fit works in hundreds of kelvin, so 6600 K is the split point: hotter values take
        // the falloff branch for red and green, and cooler ones keep red at 1.
        double t = tempK / 100;
        if (t > 66) {
            red = (float) MathFuncs.clamp((329.698727446 * MathFuncs.pow(t - 60, -0.13320247592)) / 256, 0.0, 1.0);
            green = (float) MathFuncs.clamp((288.1221695283 * MathFuncs.pow(t - 60, -0.0755148492)) / 256, 0.0, 1.0);
        }
        else {
            green = (float) MathFuncs.clamp((99.4708025861 * Math.log(t) - 161.1195681661) / 256, 0.0, 1.0);
            // Below 1900 K blue stays 0, and Math.log(t - 10) is only reached for t of 19 or more.
            if (t < 19) blue = 0.0f;
            else blue = (float) MathFuncs.clamp((138.5177312231 * Math.log(t - 10) - 305.0447927307) / 256, 0.0, 360.0);
        }

        return new Vector3f(red, green, blue);
    }

    /**
     * Calculates approximate temperature in Kelvin from a B-V star color index.
     * @param bvi B-V star index in magnitudes
     * @return Corresponding temperature in Kelvin
     */
    public static double temperatureFromIndex(double bvi) {
        // A B-V index of 0.65 gives 4600 * (1/2.298 + 1/1.218), about 5778 K.
        return 4600 * ((1/(0.92*bvi + 1.7)) + (1/(0.92*bvi + 0.62)));
    }

    /**
     * Converts a B-V star index to its color.
     * @param bvi B-V star index in magnitudes
     * @return The color that corresponds to the star index
     */
    public static Vector3f fromIndex(double bvi) {
        return fromTemperature(temperatureFromIndex(bvi));
    }

    /**
     * Takes a normalized RGB color and applies the brightness level to it.
     * @param norm Normalized base RGB vector, where values should be between 0 and 1
     * @param albedo Amount of light reflected by the body, between 0.0 and 1.0
     * @return Brightness-adjusted vector
     */
    public static Vector3f fromRelativeAlbedo(Vector3f norm, double albedo) {
        double normLum = getLuminosity(norm);

        // Gamma 2.2 is undone on the albedo, and dividing by the base luminance scales the color
        // so its weighted brightness matches that value; a black input divides by zero.
        double mult = Math.pow(albedo, 1 / 2.2) / normLum;

        return new Vector3f(norm).mul((float) mult);
    }

    /**
     * Updates the color of a hex color to reflect the albedo amount.
     * @param hex RGB color, expressed in 6-digit hexadecimal, for example, 0xfeca6a
     * @param albedo Amount of light reflected by the body, between 0.0 and 1.0
     * @return Brightness-adjusted hex color
     */
    public static int fromRelativeAlbedo(int hex, double albedo) {
        // The scaled color can exceed 1 in a channel, so it is ceiled before packing to keep each
        // channel within one byte.
        return toHex(ceil(fromRelativeAlbedo(fromHex(hex), albedo)));
    }

    /**
     * Makes the max value of the input vector = 1, and divides the others by the max to normalize the values between 0
     * and 1.
     * @param color Input RGB color, where values should be between 0 and 1
     * @return Normalized RGB value
     */
    public static Vector3f normalize(Vector3f color) {
        // A max of zero gives NaN or infinite components.
        float max = color.get(color.maxComponent());

        Vector3f norm = new Vector3f(color);
        return norm.div(max);
    }

    /**
     * Normalizes the color only if any single value is greater than 1.
     * @param color The color to possibly ceil.
     * @return The original or normalized color, accordingly.
     */
    public static Vector3f ceil(Vector3f color) {
        float max = color.get(color.maxComponent());

        Vector3f norm = new Vector3f(color);
        if (max > 1.0f) {
            return norm.div(max);
        }
        // When nothing exceeds 1, the caller's own instance is returned, not a copy.
        return color;
    }

    /**
     * Gets the weighted brightness of an RGB color.
     * @param color The color
     * @return The luminance
     */
    private static double getLuminosity(Vector3f color) {
        return (0.298702 * color.x) + (0.518469 * color.y) + (0.182829 * color.z);
    }

    /**
     * Returns the ratio of reflected light to incoming light based on the relative luminosity.
     * @param color The RGB color
     * @return The reflected ratio
     */
    public static double getRelativeAlbedo(Vector3f color) {
        // This inverts the gamma applied in fromRelativeAlbedo, so a pure-white input gives 1.0.
        return Math.pow(getLuminosity(color), 2.2);
    }
}
