package mod.lwhrvw.astrocraft.config;

import java.util.ArrayList;
import java.util.List;

import mod.lwhrvw.astrocraft.planets.StarBody;
import mod.lwhrvw.astrocraft.planets.position.Equatorial;
import mod.lwhrvw.astrocraft.planets.position.Positioner;
import mod.lwhrvw.astrocraft.utils.ColorUtils;
import mod.lwhrvw.astrocraft.utils.Units;

import org.joml.Vector3f;

/**
 * A star of the config's custom star list, placed by right ascension and declination in degrees
 * and distance in light-years, with its own planets and companion stars.
 */
public class ConfigurableStar {
    public String name = "";
    public double rightAscension, declination, distance;
    public ConfigurableAppearance appearance = new ConfigurableAppearance();
    public List<ConfigurablePlanet> planets = new ArrayList<>();
    public List<ConfigurableCompanion> companions = new ArrayList<>();

    /**
     * Stars take no specialID, so the ID is always the mount plus the normalized name.
     */
    static StarBody genStar(String mount, String name, Positioner positioner, ConfigurableAppearance appearance) {
        StarBody star = new StarBody(mount + "." + ConfigurablePlanet.normalizeName(name), positioner, appearance.magnitude,
                Units.convert(appearance.estimateDiameter(), Units.Length.km, Units.Length.au), appearance.getColor());
        star.alias(ConfigurablePlanet.normalizeName(name));
        return star;
    }

    public StarBody genStar(String mount) {
        // The distance goes from light-years to AU.
        return genStar(mount, name, new Equatorial(rightAscension, declination,
                Units.convert(distance, Units.Length.ly, Units.Length.au)), appearance);
    }

    /** A star's colour as "#rrggbb" and its absolute magnitude. */
    public static class ConfigurableAppearance {
        public String color = "#ffffff";
        /**
         * The Sun's absolute magnitude, the reference point of estimateDiameter.
         */
        public double magnitude = 4.83;

        public ConfigurableAppearance() {
        }

        public ConfigurableAppearance(String color, double magnitude) {
            this.color = color;
            this.magnitude = magnitude;
        }

        public Vector3f getColor() {
            // The first character is dropped unread, so the colour must keep its '#'. Text that is
            // not hex throws NumberFormatException.
            return ColorUtils.fromHex(Integer.parseInt(color.substring(1), 16));
        }

        /** Diameter in km: the Sun's 1,392,700 at magnitude 4.83, growing as the square root of luminosity. */
        public double estimateDiameter() {
            // Magnitude -0.17, five brighter than the Sun, gives 10 times its diameter: 13,927,000
            // km.
            return 1_392_700.0 * Math.pow(10.0, 0.2 * (4.83 - magnitude));
        }
    }

    /** A star orbiting another, with planets and companions of its own. */
    public static class ConfigurableCompanion {
        public String name = "";
        public ConfigurablePlanet.ConfigurableOrbit orbit = new ConfigurablePlanet.ConfigurableOrbit();
        public ConfigurableAppearance appearance = new ConfigurableAppearance();
        public List<ConfigurablePlanet> planets = new ArrayList<>();
        public List<ConfigurableCompanion> companions = new ArrayList<>();

        public StarBody genStar(String mount) {
            return ConfigurableStar.genStar(mount, name, orbit.genOrbit(), appearance);
        }
    }
}
