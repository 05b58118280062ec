/*
 * Reads a JSON array of entries into bodies once, during loadFile, and keeps them in a list that
 * getBodies hands out as is. Gson parses each entry into JsonData, which is then sent by its type
 * to an add method. Each add method builds a positioner: either an orbit from elements, or an
 * equatorial position from coordinates, distance and proper motion. Julian dates are turned into
 * years from JD 2451545 before use.
 */
package mod.lwhrvw.astrocraft.planets.sources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.planets.Asteroid;
import mod.lwhrvw.astrocraft.planets.Body;
import mod.lwhrvw.astrocraft.planets.Comet;
import mod.lwhrvw.astrocraft.planets.Planet;
import mod.lwhrvw.astrocraft.planets.StarBody;
import mod.lwhrvw.astrocraft.planets.position.Equatorial;
import mod.lwhrvw.astrocraft.planets.position.Orbit;
import mod.lwhrvw.astrocraft.planets.position.Positioner;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

import net.minecraft.class_2960;
import net.minecraft.class_3300;

import org.joml.Vector3f;

/*
    The JSON loader

    This class converts a JSON list of entries into bodies.  Stars, planets, asteroids and comets
    are all handled by this single loader.
 */

public class JsonLoader implements Source {

    // Data class
    private static class JsonData {
        /**
         * Only "star", "planet", "asteroid" and "comet" lead to an add method; any other value
         * leaves the entry unloaded.
         */
        public String type;
        /**
         * "orbit" or "equatorial" forces the positioner kind; null or any other value falls back
         * to equatorial for stars and orbit for everything else.
         */
        public String position;
        public String id;
        public String primary;
        /**
         * Gson creates this class through its no-argument constructor, so these initial values
         * stay whenever the JSON omits a field.
         */
        public String[] aliases = new String[0];
        public double epoch = 2451545.0;
        /**
         * a and T go straight into Orbit; n, w and M are summed into the angles passed to sync.
         */
        public double a, T, e, i, n, w, M;                          // orbit
        public double ra, de;                                       // coordinates
        public double pa = 0.0, pra = 0.0, pde = 0.0, rv = 0.0;    // more coordinate info
        /**
         * When dist is zero or less, distance comes from the parallax pa in milliarcseconds
         * instead.
         */
        public double dist = 0.0;                                   // parsecs
        public double G = 0.15, bvi = 0.75, M1, K1;                 // base comet and asteroid properties
        /**
         * diam is in kilometres and converted to AU; B is added directly onto m when a star's
         * absolute magnitude is worked out.
         */
        public double H, m, B = 0.0, temp, diam = 0.0;
        public Variability variability;
        public double albedo = 0.2;
        public String model;

        /**
         * Read only when both the object and its type are non-null; its epoch is a Julian date,
         * like the entry's.
         */
        public static class Variability {
            public String type = null;
            public double period = 0.0, amplitude = 0.0, duration = 0.0, secondary = 0.0, epoch = 0.0;
        }
    }

    /**
     * Filled by the add methods during loadFile and returned by getBodies without copying.
     */
    private ArrayList<Body> bodies;


    // Load a file of planets, moons, stars, comets, etc.
    public static JsonLoader loadFile(class_3300 resources, String path) {
        // A null result is logged as an unusable path instead of being opened.
        class_2960 id = class_2960.method_60935(path, ':');
        if (id != null) {
            // The stream is closed after parsing whether or not it fails; on either failure path
            // this method returns null, so callers must check.
            try (
                InputStream stream = resources.open(id)
            ) {
                return loadFile(stream);
            } catch (IOException e) {
                Astrocraft.log("Unable to load asset: " + id);
                e.printStackTrace();
            }
        } else {
            Astrocraft.log("Unable to load asset: " + path);
        }
        return null;
    }


    // Load the input stream into a JsonLoader.
    private static JsonLoader loadFile(InputStream stream) {
        Gson gson = new Gson();
        // The anonymous TypeToken carries the generic type List<JsonData>, so Gson builds JsonData
        // objects rather than maps.
        List<JsonData> entries = gson.fromJson(
            new JsonReader(new InputStreamReader(stream)),
            new TypeToken<List<JsonData>>() {
            }.getType()
        );
        JsonLoader loader = new JsonLoader();
        for (JsonData entry : entries) {
            switch (entry.type) {
                case "star":
                    loader.addStar(entry);
                    break;
                case "planet":
                    loader.addPlanet(entry);
                    break;
                case "asteroid":
                    loader.addAsteroid(entry);
                    break;
                case "comet":
                    loader.addComet(entry);
                    break;
            }
        }
        return loader;
    }


    // Constructor
    public JsonLoader() {
        this.bodies = new ArrayList<>();
    }


    /**
     * Converts a Julian date to Julian years since JD 2451545: 365.25 days later gives 1.0, and
     * earlier dates give negative values.
     */
    private double getInternalEpoch(double julianDate) {
        return (julianDate - 2451545) / 365.25;
    }


    // Get an orbit from an entry.
    private Orbit getOrbit(JsonData data) {
        double epoch = getInternalEpoch(data.epoch);    // baseline is J2000 - 2451545 days
        // sync receives running sums: with n = 10, w = 20 and M = 30 it gets 10, 30 and 60
        // degrees.
        return new Orbit(data.a, data.T, data.e, data.i)
            .sync(epoch, data.n, data.n + data.w, data.n + data.w + data.M);
    }


    // Get an equatorial position from an entry.
    private Equatorial getEquatorial(JsonData data) {
        double epoch = (data.epoch - 2451545) / 365.25;
        // One parsec is 206264.80624538 AU; without dist, 1000 / pa turns a parallax into parsecs,
        // so pa = 100 gives 10 parsecs, about 2062648 AU.
        double dist = 206264.80624538 * (data.dist > 0 ? data.dist : 1000.0 / data.pa);    // convert to distance in AU
        Equatorial equatorial = new Equatorial(data.ra, data.de, dist);
        // setProperMotion is called only when at least one of the three rates is non-zero.
        if (data.pra != 0 || data.pde != 0 || data.rv != 0) {
            // convert mas to degrees and km/s to AU per year
            equatorial.setProperMotion(epoch, data.pra * 0.000000277777778, data.pde * 0.000000277777778, data.rv * 0.21094528577);
        }
        return equatorial;
    }


    // Get a position from an entry.
    private Positioner getPositioner(JsonData data) {
        if (data.position == null)
            return data.type.equals("star") ? getEquatorial(data) : getOrbit(data);
        switch (data.position) {
            case "orbit":  return getOrbit(data);
            case "equatorial": return getEquatorial(data);
            default:       return data.type.equals("star") ? getEquatorial(data) : getOrbit(data);
        }
    }


    // Add a star body.
    private void addStar(JsonData data) {
        // Applies the distance modulus m + B - 5 log10(d) + 5 with d in parsecs. For parallax, d =
        // 1000 / pa, so that term becomes 5 log10(pa / 1000), with pa clamped to at least 0.01.
        // Example: m = 2, B = 0, dist = 10 gives 2 - 5 + 5 = 2.
        double absMagn = data.m + data.B + (
            data.dist > 0 ?
                -5.0 * Math.log10(data.dist) :
                5.0 * Math.log10(Math.max(0.01, data.pa) / 1000.0)
            ) + 5.0;
        // Diameter is scaled from km to AU, so 1392000 km gives about 0.0093 AU.
        StarBody star = new StarBody(
            data.primary + "." + data.id, getPositioner(data),
            absMagn, data.temp, 0.0000000066846 * data.diam  // absolute magnitude, temperature, diameter km to AU
        );
        if (data.variability != null && data.variability.type != null) {
            // With a period, the amplitude is split evenly between periodic variation and scatter,
            // so 1.0 gives 0.5 each; without one, all of it goes to scatter.
            if (data.variability.type.equals("scatter")) {
                if (data.variability.period > 0) {
                    star.setPeriodicVariability(data.variability.period, data.variability.amplitude / 2.0);
                    star.setScatter(data.variability.amplitude / 2.0);
                } else {
                    star.setScatter(data.variability.amplitude);
                }
            } else if (data.variability.type.equals("cepheid")) {
                star.setPeriodicVariability(data.variability.period, data.variability.amplitude);
            } else if (data.variability.type.equals("eclipse")) {
                // The eclipse epoch is a Julian date and goes through getInternalEpoch.
                star.setPeriodicEclipse(
                    getInternalEpoch(data.variability.epoch), data.variability.period,
                    data.variability.amplitude, data.variability.duration, data.variability.secondary
                );
            }
        }
        // When the file lists no aliases, the array stays empty and alias is skipped.
        if(data.aliases.length > 0) star.alias(data.aliases);
        this.bodies.add(star);
    }


    // Add an asteroid body.
    private void addAsteroid(JsonData data) {
        Body asteroid = new Asteroid(
            data.primary + "." + data.id, getPositioner(data),
            data.H, data.G, ColorUtils.fromIndex(data.bvi)
        ).alias(data.aliases);
        this.bodies.add(asteroid);
    }


    // Add a planet or moon body.
    private void addPlanet(JsonData data) {
        String id = data.primary + "." + data.id;
        // Planets without a model name fall back to "moon".
        String modelID = data.model != null ? data.model : "moon";
        Positioner pos = getPositioner(data);
        double diamAU = 0.0000000066846 * data.diam;
        Vector3f color = ColorUtils.fromIndex(data.bvi);
        Body planet = new Planet(id, pos, modelID, diamAU, data.albedo, color);
        planet.alias(data.aliases);
        this.bodies.add(planet);
    }


    // Add a comet body.
    private void addComet(JsonData data) {
        // M1 and K1 come straight from the entry and are 0.0 when absent.
        Body comet = new Comet(
            data.id,
            getPositioner(data),
            data.M1, data.K1
        ).alias(data.aliases);
        this.bodies.add(comet);
    }


    // Present all loaded objects to the heavens, returning an iterable list of bodies.
    @Override
    public Iterable<Body> getBodies() {
        return this.bodies;
    }

}
