/*
 * Checks planet rendering from the configured orbits: Mars's computed position at J2000, the
 * Moon's phase cell against its angle from the Sun over a month, ring draws for big planets, and
 * occultation, where a nearer disk dims the body behind it. atJ2000() and addShade() are shared
 * with other tests, and both edit the config and call Sky.save() so the change takes effect.
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import launcher.FrameLog;

import mod.lwhrvw.astrocraft.config.ConfigurablePlanet;
import mod.lwhrvw.astrocraft.planets.PlanetRenderer;

import org.joml.Vector3d;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PlanetsTest {
    @AfterEach
    void reset() {
        Sky.reset();
    }

    /** Planet time 0 (J2000) at world time 0. */
    static void atJ2000() {
        // With the world seed off and both offsets at zero, planet time depends only on world
        // time.
        Astrocraft.CONFIG.planetTimeOptions.useWorldSeed = false;
        Astrocraft.CONFIG.planetTimeOptions.seedOffset = 0;
        Astrocraft.CONFIG.planetTimeOptions.moonPhaseOffset = 0;
        Sky.time(0);
        Sky.save();
    }

    @Test
    void marsStandsWhereItsElementsPutIt() {
        atJ2000();
        // Worked out from the configured elements of Mars and Earth by Kepler's equation, turned by
        // the obliquity 23.45: RA 330.52, Dec -13.19 (the almanac gives 22h00m, -13 18').
        Vector3f mars = Sky.equatorial(330.519, -13.189);
        List<FrameLog.Draw> buffers = Sky.starBuffers();
        // Per Sky's ordering, the last star buffer holds the live bodies, and one of its quads
        // must lie within 0.05 of the computed direction.
        assertTrue(Sky.quadCentres(buffers.get(buffers.size() - 1)).stream().anyMatch(c -> c.distance(mars) < 0.05f));
    }

    private static FrameLog.Draw first(List<FrameLog.Draw> frame, String texture) {
        return frame.stream().filter(Sky.texture(texture)).findFirst().orElseThrow();
    }

    @Test
    void moonPhaseFollowsItsElongationFromTheSun() {
        for (int day = 0; day < 30; day++) {
            Sky.time(6000 + day * 24000L);
            List<FrameLog.Draw> frame = Sky.frame();
            FrameLog.Draw moon = first(frame, "moon_phases");
            Vector3f toMoon = Sky.quadCentres(moon).get(0), toSun = Sky.quadCentres(first(frame, "planets/sun")).get(0);
            // The phase angle is 180 minus the Sun–Moon separation, so it is 0 at full Moon and
            // 180 at new Moon.
            double phaseAngle = 180.0 - Math.toDegrees(toMoon.angle(toSun));

            // The smallest u and v pick a cell of a 4 by 2 phase texture whose cells are 0.25 wide
            // and 0.5 high. For example, u 0.75 and v 0.5 give index 3 + 4 = 7.
            float u = 1f, v = 1f;
            for (var vertex : moon.buffer().vertices()) {
                u = Math.min(u, vertex.uv()[0]);
                v = Math.min(v, vertex.uv()[1]);
            }
            int index = Math.round(u / 0.25f) + 4 * Math.round(v / 0.5f);
            // Indices 5 to 7 mirror 3 to 1, so the step counts 45-degree phase steps from full:
            // index 7 is step 1.
            int step = index <= 4 ? index : 8 - index;
            // The 0.52 tolerance allows half a step of rounding.
            assertEquals(phaseAngle / 45.0, step, 0.52, "day " + day);
        }
    }

    @Test
    void ringedPlanetsDrawTheirRings() {
        assertEquals(0, Sky.draws(Sky.texture("planets/ring")).size());
        Astrocraft.CONFIG.bigPlanets = true;
        // bigPlanets applies only after the save.
        Sky.save();
        // Saturn and Uranus, each with the ring's bottom and top halves.
        assertEquals(4, Sky.draws(Sky.texture("planets/ring")).size());
    }

    /** A planet always between the Sun and the Earth, on Earth's orbit shrunk by 1%, large enough to cover the Sun. */
    static void addShade() {
        // The test works on a copy and assigns it back, so the config holds a new list rather than
        // a changed one.
        List<ConfigurablePlanet> planets = new ArrayList<>(Astrocraft.CONFIG.planets);
        planets.add(new ConfigurablePlanet("Shade",
                new ConfigurablePlanet.ConfigurableOrbit(0.9833 * 0.99, 1.0167 * 0.99, 1, 0, 0, 102.93768, 100.46435),
                new ConfigurablePlanet.ConfigurableAppearance("Smooth", 300000, 0x101010)));
        Astrocraft.CONFIG.planets = planets;
        Sky.save();
    }

    private static float sunColor() {
        float[] color = Sky.draws(Sky.texture("planets/sun")).get(0).color();
        return color[0] + color[1] + color[2];
    }

    @Test
    void nearerDiskDimsTheBodyBehindIt() {
        Sky.time(6000);
        float clear = sunColor();
        addShade();
        // Behind the shade, the Sun's summed RGB must drop below 5% of its clear value.
        assertTrue(sunColor() < 0.05f * clear);
        Astrocraft.CONFIG.enableEclipses = false;
        Sky.save();
        // With eclipses off, the colour returns to its clear value.
        assertEquals(clear, sunColor(), 0.01f);

        // A body without motion, as a comet is, is hidden too.
        PlanetRenderer.init();
        // A body at distance 2 on +z is built by hand, with a disk at distance 1 in front of it on
        // the same line.
        PlanetRenderer.Render behind = PlanetRenderer.genRender(new Vector3d(0, 0, 2), 3, new Vector3f(1f));
        PlanetRenderer.genRender(new Vector3d(0, 0, 1), 0, new Vector3f(1f)).setDisk(null, 0.1, 0);
        PlanetRenderer.compile();
        // calcOccultation is called on the body behind after compile.
        behind.calcOccultation();
        // The expected 103 is the second argument given above, 3, plus 100.
        assertEquals(103, behind.getMagnitude(), 1e-9);
    }
}
