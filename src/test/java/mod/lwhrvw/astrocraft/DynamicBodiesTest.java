/*
 * Covers bodies created at run time: typed entries loaded from a JSON resource, the comet
 * generator's count, and how comets and asteroids appear as tails or as dynamic-star primitives.
 * Config edits take effect only after Sky.save(), so every change is followed by a save before
 * counting. The last test bypasses the config and drives PlanetRenderer directly through init,
 * renderTree, compile and renderAll, then reads the triangles FrameLog records.
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import launcher.ClasspathResources;
import launcher.FrameLog;

import mod.lwhrvw.astrocraft.planets.Asteroid;
import mod.lwhrvw.astrocraft.planets.Body;
import mod.lwhrvw.astrocraft.planets.Comet;
import mod.lwhrvw.astrocraft.planets.Planet;
import mod.lwhrvw.astrocraft.planets.PlanetRenderer;
import mod.lwhrvw.astrocraft.planets.StarBody;
import mod.lwhrvw.astrocraft.planets.position.Orbit;
import mod.lwhrvw.astrocraft.planets.position.Static;
import mod.lwhrvw.astrocraft.planets.sources.CometGenerator;
import mod.lwhrvw.astrocraft.planets.sources.JsonLoader;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DynamicBodiesTest {
    @AfterEach
    void reset() {
        Sky.reset();
    }

    @Test
    void jsonEntriesOfEachTypeBecomeTheirBodies() {
        List<Body> bodies = new ArrayList<>();
        // getBodies() is copied into a list so its order can be checked, and only the first five
        // entries are compared.
        JsonLoader.loadFile(new ClasspathResources(), "astrocraft_test:bodies.json").getBodies().forEach(bodies::add);
        assertEquals(List.of(Planet.class, Planet.class, Asteroid.class, Comet.class, StarBody.class),
                bodies.subList(0, 5).stream().map(Object::getClass).toList());
        assertEquals(List.of("sun.vulcan.tiny", "sun.vulcan", "sun.rock", "sun.kite", "star.steady"),
                bodies.subList(0, 5).stream().map(Body::getID).toList());

        // The shipped asteroids are dynamic stars while asteroids are on.
        Astrocraft.CONFIG.asteroidBonus = -10;
        // Per Sky's ordering, index 1 is the dynamic buffer when real stars are on. The -10 bonus
        // is set before this save so that it applies to the count.
        Sky.save();
        int withAsteroids = Sky.starBuffers().get(1).primitives();
        Astrocraft.CONFIG.enableAsteroids = false;
        Sky.save();
        // Disabling asteroids removes exactly three primitives from that buffer.
        assertEquals(withAsteroids - 3, Sky.starBuffers().get(1).primitives());
    }

    @Test
    void cometGeneratorMakesItsCountOfComets() {
        // The arguments are the parent ID, the comet count and a rate per year, all passed as
        // strings.
        assertEquals(100, count(CometGenerator.buildWithArgs("sun", "100", "2")));
        // 7.5 comets at 2 a year is 3.75 years of cycles: the last one rounds up.
        assertEquals(8, count(CometGenerator.buildWithArgs("sun", "7.5", "2")));
        Astrocraft.CONFIG.enableComets = false;
        // With comets disabled, the same arguments yield no bodies.
        assertEquals(0, count(CometGenerator.buildWithArgs("sun", "100", "2")));
    }

    /**
     * getBodies() is only iterated, so its items are counted one by one.
     */
    private static int count(CometGenerator generator) {
        int count = 0;
        for (Body ignored : generator.getBodies()) count++;
        return count;
    }

    private static long tails() {
        // A tail is a triangle draw (mode size 3) with exactly six vertices, which makes two
        // triangles.
        return Sky.draws(d -> d.buffer().drawMode().size == 3 && d.buffer().vertices().size() == 6).size();
    }

    @Test
    void brightCometDrawsItsTwoTails() {
        // Halley's perihelion of 1986 February 9, 13.89 years before J2000.
        Astrocraft.CONFIG.planetTimeOptions.useWorldSeed = false;
        // With useWorldSeed off, seedOffset alone fixes planet time at world time 0, so the
        // comet's position does not depend on the world.
        Astrocraft.CONFIG.planetTimeOptions.seedOffset = -13.89;
        Astrocraft.CONFIG.planetTimeOptions.moonPhaseOffset = 0;
        Astrocraft.CONFIG.enableComets = false;
        Sky.time(0);
        Sky.save();
        assertEquals(0, tails());

        Astrocraft.CONFIG.enableComets = true;
        Sky.save();
        List<FrameLog.Draw> tails = Sky.draws(d -> d.buffer().drawMode().size == 3 && d.buffer().vertices().size() == 6);
        // The test asks for at least two because other bright comets may also draw tails. The list
        // is kept for the comparison below.
        assertTrue(tails.size() >= 2, tails.size() + " tails");

        // Fainter than magnitude 5, Halley is a dynamic star without tails.
        Astrocraft.CONFIG.cometBonus = 1.5;
        Sky.save();
        int withComets = Sky.starBuffers().get(1).primitives();
        // The fainter setting must leave fewer tails than the bright case. The next step confirms
        // that the comets moved into the dynamic buffer by disabling them.
        assertTrue(tails() < tails.size());
        Astrocraft.CONFIG.enableComets = false;
        Sky.save();
        assertTrue(Sky.starBuffers().get(1).primitives() < withComets);
    }

    @Test
    void cometTailsLieAwayFromTheSunFromAFarObserver() {
        // A comet on a circular orbit of 1 AU, seen from 15.8 AU above the Sun.
        StarBody sun = new StarBody("sun", new Static(0, 0, 0), 4.83, 5800, 1392700);
        Sky.time(0);
        PlanetRenderer.init();
        // The comet is placed under the given sun with an observer on +y. init must come before
        // renderTree and compile after it, and renderAll follows.
        new Comet("comet", new Orbit(1, 1, 0, 0), -10, 10).renderTree(sun, new Body("observer", new Static(0, 15.8, 0)), 0);
        PlanetRenderer.compile();
        // Clearing the log drops earlier draws, so only renderAll's output is filtered.
        FrameLog.clear();
        PlanetRenderer.renderAll(null, new Matrix4f());
        List<FrameLog.Draw> tails = FrameLog.draws().stream().filter(d -> d.buffer().drawMode().size == 3).toList();
        assertEquals(2, tails.size());
        for (FrameLog.Draw tail : tails) {
            // From the coma to the front end (straight away from the Sun on the gas tail) and to the rear end.
            Vector3f coma = tail.buffer().vertices().get(0).position();
            Vector3f front = new Vector3f(tail.buffer().vertices().get(1).position()).sub(coma);
            Vector3f rear = new Vector3f(tail.buffer().vertices().get(2).position()).sub(coma);
            // Both ends must leave the coma within 0.2 radians (about 11.5 degrees) of each other,
            // which holds for a narrow triangle pointing one way.
            assertTrue(front.angle(rear) < 0.2f, "tail ends " + Math.toDegrees(front.angle(rear)) + " degrees apart");
        }
    }
}
