/*
 * Holds a fixed, unchangeable list of the Sun, Mercury, Venus, Earth, the Moon, Mars, Jupiter,
 * Saturn and a Halley body, built once when the class loads and returned by getBodies. The Sun
 * sits static at the origin. Each other body has an Orbit taking semi-major axis, period,
 * eccentricity and inclination, with diameters given in AU. The six planets are synced at epoch
 * zero, while the Moon and Halley orbits are left unsynced. Ids spell out the chain of primaries
 * with dots, such as "sun.earth.moon", and aliases add short names.
 */
package mod.lwhrvw.astrocraft.planets.sources;

import java.util.List;

import mod.lwhrvw.astrocraft.planets.Body;
import mod.lwhrvw.astrocraft.planets.Planet;
import mod.lwhrvw.astrocraft.planets.StarBody;
import mod.lwhrvw.astrocraft.planets.position.Orbit;
import mod.lwhrvw.astrocraft.planets.position.Static;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

/*
    A fixed test set of the Sun and several solar system bodies
    for use in the sky renderer.
 */

public class PlanetsTest implements Source {

    /**
     * Periods follow T squared equals a cubed, in AU and years: Mercury's 0.387 cubed is 0.058,
     * whose square root is 0.2408, and Halley's 17.737 gives 74.7. Halley's inclination of 161.96
     * degrees is above 90, so its orbit is retrograde.
     */
    private static List<Body> bodies = List.of(
        // Star - the Sun
        new StarBody("sun", new Static(0, 0, 0), 4.83, 6400.0, 0.00930964242).alias("sol"),
        // Mercury
        new Planet(
            "sun.mercury",
            new Orbit(0.387, 0.240846, 0.2056, 6.34).sync(0, 48.330893, 77.456119   , 0 + 252.2509055),
            "moon", 3.2620848e-5, 0.106, ColorUtils.fromHex(0xFFE4C4)
        ).alias("mercury"),
        // Venus
        new Planet(
            "sun.venus",
            new Orbit(0.723, 0.615198, 0.0068, 2.19).sync(0, 76.6799202, 131.563703  , 0 + 181.9798009),
            "cloudy", 8.09103984e-5, 0.650, ColorUtils.fromHex(0xFFFFF7)
        ).alias("venus"),
        // Earth
        new Planet(
            "sun.earth",
            new Orbit(1, 1, 0.0167, 1.57).sync(0, 348.73936, 102.94719, 0 + 101.56419),
            "moon", 8.517517319999999e-5, 0.367, ColorUtils.fromHex(0x2F97FF)
        ).alias("earth"),
        // Earth's Moon
        new Planet(
            "sun.earth.moon",
            new Orbit(0.00256955529, 0.0748547945, 0.0554, 5.16),
            "moon", 2.322764808e-5, 0.136, ColorUtils.fromHex(0xC3CDE5)
        ).alias("moon", "luna"),
        // Mars
        new Planet(
            "sun.mars",
            new Orbit(1.524, 1.88085, 0.0934, 1.67).sync(0, 49.5580932, 336.060234  , 0 + 355.4329996),
            "moon", 4.53149034e-5, 0.150, ColorUtils.fromHex(0xFF9F3F)
        ).alias("mars"),
        // Jupiter, Saturn, Halley
        new Planet(
            "sun.jupiter",
            new Orbit(5.2, 11.862, 0.0484, 0.32).sync(0, 100.464407, 14.3312069  , 0 + 34.3515187),
            "jupiter", 9.34640772e-4, 0.520, ColorUtils.fromHex(0xFFE99F)
        ).alias("jupiter"),
        new Planet(
            "sun.saturn",
            new Orbit(9.537, 29.4475, 0.0541, 0.93).sync(0, 113.6655025, 93.0572375   , 0 + 50.0774443),
            "jupiter", 7.78488516e-4, 0.470, ColorUtils.fromHex(0xCFFF9F)
        ).alias("saturn"),
        new Planet(
            "sun.halley",
            new Orbit(17.737, 74.7, 0.96658, 161.96),
            "moon", 6.6846e-4, 1.0, ColorUtils.fromHex(0xAFCFFF)
        ).alias("halley", "halley's comet", "comet")
    );


    @Override
    public Iterable<Body> getBodies() {
        return bodies;
    }
}
