/*
 * Builds the Sun anew on each getBodies call from the current sun appearance config: static at the
 * origin, with the configured magnitude and colour, an estimated diameter converted from
 * kilometres to AU, and the aliases "sun" and "sol".
 */
package mod.lwhrvw.astrocraft.planets.sources;

import java.util.List;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.planets.Body;
import mod.lwhrvw.astrocraft.planets.StarBody;
import mod.lwhrvw.astrocraft.planets.position.Static;
import mod.lwhrvw.astrocraft.utils.Units;

public class SunLoader implements Source {
    @Override
    public Iterable<Body> getBodies() {
        Body body = new StarBody(
            "sun", new Static(0, 0, 0), Astrocraft.CONFIG.sunAppearance.magnitude,
            Units.convert(Astrocraft.CONFIG.sunAppearance.estimateDiameter(), Units.Length.km, Units.Length.au),
            Astrocraft.CONFIG.sunAppearance.getColor()
        ).alias("sun", "sol");

        return List.of(body);
    }
}
