package mod.lwhrvw.astrocraft.deepsky;

import mod.lwhrvw.astrocraft.SpyglassManager;

import net.minecraft.class_2960;

public class DSO {

    // The texture to use - falls back to placeholder.png
    private class_2960 texture;

    // Apparent magnitude (brightness)
    private double magn;

    // Right Ascension
    private double ra;

    // Declination
    private double de;

    // Angle position - rotation about z axis
    private double orientation;

    // Size
    private double width;
    private double height;

    /**
     * If building the texture identifier throws, the placeholder texture is used instead; no check
     * is made that the file exists.
     */
    public DSO(String textureName, double magnitude, double ra, double de, double orientation, double width, double height) {
        String path = "textures/deepsky/" + textureName + ".png";
        try {
            this.texture = class_2960.method_60655("astrocraft", path);
        } catch(Exception e) {
            this.texture = class_2960.method_60655("astrocraft", "textures/placeholder.png");
        }
        this.magn = magnitude;
        this.ra = ra;
        this.de = de;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
    }

    public class_2960 getTexture() {
        return texture;
    }

    public double getMagnitude() {
        return magn;
    }

    /**
     * Total flux is 2.512^-(magnitude + bonus), spread over the zoomed angular area; e.g.
     * magnitude 5 with no bonus, size 1x1 and zoom 1 gives about 0.01 flux and 2.5*cbrt(0.01) ≈
     * 0.54.
     */
    public double getBrightness() {
        double total = Math.pow(2.512, -this.getMagnitude() - SpyglassManager.getMagnitudeBonus());

        // Scale the apparent area by the zoom
        double zoom = SpyglassManager.getZoom();
        double area = this.getWidth() * this.getHeight() * zoom * zoom;

        // A zero or negative width or height gives zero area, so brightness returns 0 instead of
        // dividing by zero.
        if(area > 0) {
            double density = total / area;
            // Brightness grows with the cube root of the surface density
            return 2.5 * Math.cbrt(density);
        } else {
            return 0;
        }
    }

    public double getRA() {
        return ra;
    }

    public double getDE() {
        return de;
    }

    public double getOrientation() {
        return orientation;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

}
