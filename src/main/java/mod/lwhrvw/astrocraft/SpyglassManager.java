package mod.lwhrvw.astrocraft;

import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class SpyglassManager {
    private static float zoom = 10;
    /**
     * About 10^(1/5): five scroll steps multiply zoom by 10, so ten steps span the whole 10 to
     * 1000 range.
     */
    private static final float SCROLL_MULT = 1.58489f;

    public static boolean isInUse() {
        // Spyglass counts as in use only in first-person view while the player is using it
        class_310 client = class_310.method_1551();
        return client.field_1724 != null && client.field_1690.method_31044().method_31034() && client.field_1724.method_31550();
    }
    public static void onMouseScroll(double vertical) {
        class_310 client = class_310.method_1551();
        // The sound plays on every scroll event, even at a zoom limit or when vertical is 0.
        if (client.field_1724 != null)
            client.field_1724.method_5783(class_3417.field_26972, 0.25f, 1);
        if (vertical > 0) {
            zoom *= SCROLL_MULT;
        } else if (vertical < 0) {
            zoom /= SCROLL_MULT;
        }
        zoom = class_3532.method_15363(zoom, 10f, 1000f);
    }
    public static void resetZoom() {
        zoom = 10f;
    }
    public static float getFovMultiplier() {
        // Zoom 10 gives 1.0, and zoom 1000 gives 0.01.
        return 10f / zoom;
    }
    /**
     * Separate from the zoom field: this is derived from the player, and is 1.0 when there is no
     * player.
     */
    public static double getZoom() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return 1.0;
        return 1.0 / client.field_1724.method_3118();
    }
    private static double getBonusLimit() {
        // Zoom 10 gives -5, zoom 100 gives -10, and zoom 1000 gives -15.
        return -5.0 * Math.log10(zoom);
    }
    public static double getMagnitudeBonus() {
        // Querying while the spyglass is not in use resets zoom, so the next use starts at 10.
        if (!isInUse()) {
            resetZoom();
            return 0.0;
        }
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        class_746 player = client.field_1724;
        if (world == null || player == null) return 0.0;

        double bonus = -4.0;  // The default spyglass bonus

        // The altitude bonus: one magnitude per 128 blocks of height.
        bonus -= player.method_23318() / 128.0;

        // Up to four more magnitudes depending on deep sky visibility.
        bonus -= 4.0 * LightingManager.getDeepskyVisibility();

        // The bonus is limited by the current spyglass zoom.
        return Math.max(bonus, getBonusLimit());
    }
    public static double getSurfaceBrightnessMultiplier() {
        if (isInUse()) {
            double zoom = getZoom();
            // A bonus of -5 gives about 100, since 2.512^5 is about 100. This is then divided by
            // the square of getZoom, not of the zoom field.
            return Math.pow(2.512, -getMagnitudeBonus()) / zoom / zoom;
        }
        return 1.0;
    }
    public static Vector3f getEquatorialDirection() {
        // A w of 0 makes the inverse apply only rotation. Uses the matrix from the last
        // calcPositionMatrices call.
        Vector4f equ = new Vector4f(0f, 0f, 1f, 0f).mul(
                new Matrix4f(SkyRenderer.getEquatorialMatrix()).invert());  // Map Minecraft coordinates to Sky coordinates
        return new Vector3f(equ.x, equ.y, equ.z).negate();
    }
    public static void maintainDirection() {
        // This method gets a direction in sky coordinates from the current view, and changes the view to ensure that
        // the direction doesn't change on artificial rotation of the sky.

        // Get the current equatorial direction of the view
        class_310 client = class_310.method_1551();
        Vector4f equ = new Vector4f(0f, 0f, 1f, 0f).mul(
                new Matrix4f(SkyRenderer.getEquatorialMatrix()).invert());  // Map Minecraft coordinates to Sky coordinates

        // Rotate the direction slightly about the X axis
        equ.rotateX(0.0001f);

        // Rotate with the current matrix and use to set the view
        Vector4f rel = equ.mul(SkyRenderer.getEquatorialMatrix());
        Vector3f r3 = new Vector3f(rel.x, rel.y, rel.z);
        // Get angle relative to equator's meridian. From previous axis mapping, x is right and z is out of the screen.
        float yaw = (float)Math.toDegrees(r3.angleSigned(new Vector3f(0, 0, 1), new Vector3f(0, 1, 0)));
        // Get elevation from the pole. From previous axis mapping, -y is polaris.
        float pitch = (float)Math.toDegrees(r3.angle(new Vector3f(0, -1, 0))) - 90f;

        // Yaw and pitch are offsets added to the camera's current angles.
        client.method_1560().method_36456(client.method_1560().method_36454() + yaw);
        client.method_1560().method_36457(client.method_1560().method_36455() + pitch);
    }
}
