package mod.lwhrvw.astrocraft.config;

import java.util.ArrayList;
import java.util.List;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.planets.Planet;
import mod.lwhrvw.astrocraft.planets.position.Orbit;
import mod.lwhrvw.astrocraft.planets.position.Positioner;
import mod.lwhrvw.astrocraft.planets.position.SatelliteOrbit;
import mod.lwhrvw.astrocraft.utils.ColorUtils;
import mod.lwhrvw.astrocraft.utils.Units;

import org.joml.Vector3f;

/**
 * A planet of the config's list, turned into a Planet body by genPlanet. Fields are public, since
 * the config file and screen read them.
 */
public class ConfigurablePlanet {
    public String name = "";
    /** Replaces the name in the body's ID when set. */
    public String specialID = null;
    public ConfigurableOrbit orbit = new ConfigurableOrbit();
    public ConfigurableAppearance appearance = new ConfigurableAppearance();
    public List<ConfigurableMoon> moons = new ArrayList<>();

    public ConfigurablePlanet() {
    }

    public ConfigurablePlanet(String name, ConfigurableOrbit orbit, ConfigurableAppearance appearance) {
        this.name = name;
        this.orbit = orbit;
        this.appearance = appearance;
    }

    public ConfigurablePlanet setSpecialID(String specialID) {
        this.specialID = specialID;
        return this;
    }

    /**
     * List.of rejects null elements, so a null moon throws before any is added.
     */
    public ConfigurablePlanet addMoons(ConfigurableMoon... moons) {
        this.moons.addAll(List.of(moons));
        return this;
    }

    /** The name lower-cased with spaces as '-': "Some Body" gives "some-body". */
    static String normalizeName(String name) {
        // Only spaces are replaced. Other characters stay as they are.
        return name.toLowerCase().replace(' ', '-');
    }

    /** A planet with the ID mount.(specialID or normalized name), aliased by its normalized name. */
    static Planet genPlanet(String mount, String name, String specialID, Positioner positioner, ConfigurableAppearance appearance) {
        // Mount "m" and name "Some Body" give the ID "m.some-body". The alias is always the
        // normalized name, even when specialID is set.
        String localID = specialID != null ? specialID : normalizeName(name);
        Vector3f color = ColorUtils.fromHex(appearance.color);
        // The model ID is lower-cased, so "Terrestrial" becomes "terrestrial". The diameter goes
        // from km to AU.
        Planet planet = new Planet(mount + "." + localID, positioner, appearance.model.toLowerCase(),
                Units.convert(appearance.diameter, Units.Length.km, Units.Length.au),
                ColorUtils.getRelativeAlbedo(color), ColorUtils.normalize(color));
        planet.alias(normalizeName(name));
        return appearance.rings ? planet.addRings() : planet;
    }

    public Planet genPlanet(String mount) {
        return genPlanet(mount, name, specialID, orbit.genOrbit(), appearance);
    }

    /** A heliocentric orbit from its perihelion and aphelion in AU and period in years, synced at J2000. */
    public static class ConfigurableOrbit {
        public double perihelion, aphelion, period, inclination, ascendingNode, longitudePerihelion, meanLongitude;

        public ConfigurableOrbit() {
        }

        public ConfigurableOrbit(double perihelion, double aphelion, double period, double inclination,
                                 double ascendingNode, double longitudePerihelion, double meanLongitude) {
            this.perihelion = perihelion;
            this.aphelion = aphelion;
            this.period = period;
            this.inclination = inclination;
            this.ascendingNode = ascendingNode;
            this.longitudePerihelion = longitudePerihelion;
            this.meanLongitude = meanLongitude;
        }

        public Orbit genOrbit() {
            // A perihelion of 0.9 and an aphelion of 1.1 give a semi-major axis of 1.0 and an
            // eccentricity of 0.1. Equal values give a circle, and both 0 gives an eccentricity of
            // NaN.
            double semiMajorAxis = (perihelion + aphelion) / 2.0;
            double eccentricity = (aphelion - perihelion) / (aphelion + perihelion);
            return new Orbit(semiMajorAxis, period, eccentricity, inclination)
                    .sync(0, ascendingNode, longitudePerihelion, meanLongitude);
        }
    }

    /**
     * A moon's orbit from its periapsis and apoapsis in km and its synodic period in days, with
     * nodal and apsidal precession periods in years.
     */
    public static class ConfigurableMoonOrbit {
        public double periapsis, apoapsis, period, inclination, ascendingNode, longitudePeriapsis, meanLongitude;
        public double nodalPrecession, apsidalPrecession;

        public ConfigurableMoonOrbit() {
        }

        public ConfigurableMoonOrbit(double periapsis, double apoapsis, double period, double inclination,
                                     double ascendingNode, double longitudePeriapsis, double meanLongitude,
                                     double nodalPrecession, double apsidalPrecession) {
            this.periapsis = periapsis;
            this.apoapsis = apoapsis;
            this.period = period;
            this.inclination = inclination;
            this.ascendingNode = ascendingNode;
            this.longitudePeriapsis = longitudePeriapsis;
            this.meanLongitude = meanLongitude;
            this.nodalPrecession = nodalPrecession;
            this.apsidalPrecession = apsidalPrecession;
        }

        /**
         * The period is synodic, as seen from the primary's orbit around the Sun. With the
         * primary's year P, 1/sidereal = 1/synodic + 1/P; without a primary it is taken as given.
         */
        public SatelliteOrbit genOrbit(ConfigurablePlanet primary) {
            // The period is in days, divided by yearLength to give years.
            double synodic = period / Astrocraft.CONFIG.planetTimeOptions.yearLength;
            // With 29.53 days, a year of 365.25 and a primary period of 1, the synodic 0.0809
            // years becomes a sidereal 0.0748 years, about 27.32 days.
            double sidereal = primary != null ? 1.0 / (1.0 / synodic + 1.0 / primary.orbit.period) : synodic;
            // Periapsis and apoapsis are in km, so the axis is converted to AU. The eccentricity
            // is formed as for planets.
            double semiMajorAxis = Units.convert((periapsis + apoapsis) / 2.0, Units.Length.km, Units.Length.au);
            double eccentricity = (apoapsis - periapsis) / (apoapsis + periapsis);
            SatelliteOrbit orbit = new SatelliteOrbit(semiMajorAxis, sidereal, eccentricity, inclination);
            orbit.addPrecession(nodalPrecession, apsidalPrecession).sync(0, ascendingNode, longitudePeriapsis, meanLongitude);
            return orbit;
        }
    }

    /**
     * How a planet looks: the model type (its lower-cased name is the model ID), the diameter in
     * km, and a colour whose luminosity carries the albedo.
     */
    public static class ConfigurableAppearance {
        public String model = "Terrestrial";
        public double diameter;
        /**
         * White by default, and its luminosity sets the albedo.
         */
        public int color = 0xFFFFFF;
        public boolean rings = false;

        public ConfigurableAppearance() {
        }

        public ConfigurableAppearance(String model, double diameter, int color) {
            this.model = model;
            this.diameter = diameter;
            this.color = color;
        }

        public ConfigurableAppearance addRings() {
            rings = true;
            return this;
        }
    }

    /** A moon of a configured planet. */
    public static class ConfigurableMoon {
        public String name = "";
        public String specialID = null;
        public ConfigurableMoonOrbit orbit = new ConfigurableMoonOrbit();
        public ConfigurableAppearance appearance = new ConfigurableAppearance();

        public ConfigurableMoon() {
        }

        public ConfigurableMoon(String name, ConfigurableMoonOrbit orbit, ConfigurableAppearance appearance) {
            this.name = name;
            this.orbit = orbit;
            this.appearance = appearance;
        }

        public ConfigurableMoon setSpecialID(String specialID) {
            this.specialID = specialID;
            return this;
        }

        public Planet genPlanet(String mount, ConfigurablePlanet primary) {
            // The primary's config is passed so the moon's synodic period can be made sidereal.
            return ConfigurablePlanet.genPlanet(mount, name, specialID, orbit.genOrbit(primary), appearance);
        }
    }
}
