/*
 * Checks that the shipped assets load (star catalogue, constellation lines, models and extra
 * bodies) and how the observer's position is chosen from the config, the dimension and the
 * observer string. Reference positions come from planets regenerated from the config list by
 * index, at getPlanetTime().
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.lwhrvw.astrocraft.config.ConfigurablePlanet;
import mod.lwhrvw.astrocraft.planets.ModelManager;
import mod.lwhrvw.astrocraft.planets.PlanetManager;

import org.joml.Vector3d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ReloadTest {
    @AfterEach
    void reset() {
        Sky.reset();
    }

    /**
     * Regenerates the planet with parent ID sun and takes its position at the current planet time.
     */
    private static Vector3d position(ConfigurablePlanet planet) {
        return planet.genPlanet("sun").getPosition(PlanetManager.getPlanetTime());
    }

    @Test
    void shippedAssetsLoad() {
        // Index 0 is the static star buffer, which must hold more than 15000 quads.
        assertTrue(Sky.starBuffers().get(0).primitives() > 15000);
        // The first constellation line starts on its star, gamma Andromedae at RA 30.9748, Dec 42.3297.
        assertTrue(Sky.quadCentres(Sky.starBuffers().get(0)).stream().anyMatch(c -> c.distance(Sky.equatorial(30.9748, 42.3297)) < 0.02f));

        int lines = Sky.lineVertices(Sky.frame());
        Astrocraft.CONFIG.showConstellations = true;
        // More than 1400 vertices means more than 700 two-vertex lines.
        assertTrue(Sky.lineVertices(Sky.frame()) - lines > 1400);

        for (String id : new String[]{"star", "moon", "ring", "terrestrial", "smooth", "banded"})
            assertTrue(ModelManager.getModel(id) != null, id);
        assertEquals(ModelManager.Model.Renderer.SUN, ModelManager.getModel("star").getRenderer());
        assertTrue(ModelManager.getModel("banded").hasPhases());

        // The bodies of the dynamics list: Ceres stands 2.55 to 2.99 AU from the Sun.
        Astrocraft.CONFIG.observerPlanet = "Ceres";
        Sky.save();
        // The vector's length is its distance from the origin.
        double ceres = PlanetManager.getObserverPosition().length();
        assertTrue(ceres > 2.5 && ceres < 3.0, "Ceres at " + ceres);
    }

    @Test
    void observerIsChosenByConfigDimensionAndObserverString() {
        Sky.frame();
        // With the default config, the observer stands exactly on planet index 2.
        Vector3d earth = position(Astrocraft.CONFIG.planets.get(2));
        assertEquals(0.0, PlanetManager.getObserverPosition().distance(earth), 1e-9);

        // Switching to the nether moves the observer about 0.0026 AU away from that planet.
        Sky.world("minecraft:nether", 18000);
        Sky.frame();
        double fromEarth = PlanetManager.getObserverPosition().distance(earth);
        assertTrue(fromEarth > 0.0024 && fromEarth < 0.0028, "the Moon at " + fromEarth);

        Astrocraft.CONFIG.observerPlanet = "Jupiter@surface";
        Sky.world("minecraft:overworld", 18000);
        Sky.frame();
        // Jupiter's radius of 69,910 km in AU.
        assertEquals(4.673e-4, PlanetManager.getObserverPosition().distance(position(Astrocraft.CONFIG.planets.get(4))), 1e-6);

        // The surface turns once a day: a quarter day on, the observer at latitude -30 stands 75.5 degrees round.
        Vector3d evening = PlanetManager.getObserverPosition().sub(position(Astrocraft.CONFIG.planets.get(4)));
        Sky.time(24000);
        Vector3d midnight = PlanetManager.getObserverPosition().sub(position(Astrocraft.CONFIG.planets.get(4)));
        // For a point at latitude -30 turned 90 degrees about the axis, the cosine of the angle is
        // sin²(-30) = 0.25.
        assertEquals(Math.toDegrees(Math.acos(0.25)), Math.toDegrees(evening.angle(midnight)), 0.1);

        // A mistyped mount argument leaves the mount its defaults.
        Astrocraft.CONFIG.observerPlanet = "Jupiter@walk";
        Sky.save();
        Vector3d walking = PlanetManager.getObserverPosition();
        Astrocraft.CONFIG.observerPlanet = "Jupiter@walk:1,x";
        Sky.save();
        // The bare argument and the malformed one must give the same position.
        assertEquals(0.0, PlanetManager.getObserverPosition().distance(walking), 1e-9);
    }
}
