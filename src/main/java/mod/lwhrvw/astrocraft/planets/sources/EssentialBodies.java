/*
 * Supplies a fixed, unchangeable pair of bodies, Earth and its Moon, built once when the class
 * loads and returned as the same list on every call; each orbit is given its elements and then
 * synced at epoch zero.
 */
package mod.lwhrvw.astrocraft.planets.sources;

import java.util.List;

import mod.lwhrvw.astrocraft.planets.Body;
import mod.lwhrvw.astrocraft.planets.Planet;
import mod.lwhrvw.astrocraft.planets.position.Orbit;
import mod.lwhrvw.astrocraft.planets.position.SatelliteOrbit;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

public class EssentialBodies implements Source {
    /**
     * The Moon's period of 0.07480419441 years, times 365.25, comes to about 27.32 days, and its
     * orbit has precession added before the sync call.
     */
    private static List<Body> bodies = List.of(
        // Earth
        new Planet(
            "sun.earth",
            new Orbit(1, 1, 0.0167, 1.57).sync(0, 348.73936, 102.94719, 0 + 101.56419),
            "moon", 0.0, 0.367, ColorUtils.fromHex(0x2F97FF)
        ).alias("earth"),
        // Earth's Moon
        new Planet(
            "sun.earth.moon",
            new SatelliteOrbit(0.00256955529, 0.07480419441, 0.0554, 5.16).addPrecession(18.5996, 8.8504).sync(                0, 125.04452, 83.35324,     218.31665),
            "moon", 2.322764808e-5, 0.136, ColorUtils.fromHex(0xC3CDE5)
        ).alias("moon", "luna")
    );


    @Override
    public Iterable<Body> getBodies() {
        return bodies;
    }
}
