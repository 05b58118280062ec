// Stand-in for Minecraft's MathHelper (intermediary class_3532): the helpers the mod calls.
package net.minecraft;

public class class_3532 {
    public static float method_15355(float value) {
        return (float)Math.sqrt(value);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_60677(float x, float y, float z) {
        return (float)Math.sqrt(x * x + y * y + z * z);
    }

    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static double method_15349(double y, double x) {
        return Math.atan2(y, x);
    }

    /**
     * Exact in this stub, whereas Minecraft reads sine and cosine from a lookup table, so its
     * results differ slightly.
     */
    public static float method_15374(float value) {
        return (float)Math.sin(value);
    }

    public static float method_15362(float value) {
        return (float)Math.cos(value);
    }

    public static int method_15386(float value) {
        return (int)Math.ceil(value);
    }
}
