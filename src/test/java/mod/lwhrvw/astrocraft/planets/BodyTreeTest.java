/*
 * Tests the body tree, in which bodies sit under their parents by dotted id, and how PlanetManager
 * builds that tree from a JSON body list and finds the observer. The first test builds a tree by
 * hand from Static positions. The second loads astrocraft_test:bodies.json through loadDynamics,
 * then reruns loadSources after each change of observerPlanet and checks the observer's position.
 */
package mod.lwhrvw.astrocraft.planets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;

import launcher.ClasspathResources;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.Sky;
import mod.lwhrvw.astrocraft.planets.position.Static;

import org.joml.Vector3d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BodyTreeTest {
    @AfterEach
    void reset() {
        Sky.reset();
    }

    @Test
    void childrenArePutAndFoundByDottedIds() {
        Body root = new Body("", new Static(0, 0, 0));
        Body moon = new Body("sun.earth.moon", new Static(0, 0.1, 0));
        // This gives null because neither sun nor sun.earth is in the tree yet; once both are put,
        // the same call returns the moon.
        assertNull(root.putChild(moon.getID(), moon));
        root.putChild("sun", new Body("sun", new Static(0, 0, 0)));
        root.putChild("sun.earth", new Body("sun.earth", new Static(1, 0, 0)));
        assertSame(moon, root.putChild(moon.getID(), moon));

        assertSame(moon, root.findChild("sun.earth.moon"));
        assertNull(root.findChild("sun.mars.phobos"));
        // The moon's id has three dotted parts and gives depth 2.
        assertEquals(2, moon.getDepth());
        // Positions add up along the parents: sun (0,0,0) plus earth (1,0,0) plus moon (0,0.1,0)
        // gives (1,0.1,0).
        assertEquals(new Vector3d(1, 0.1, 0), moon.getPosition(0));

        // A body put again under the same ID replaces the old one with its system.
        root.putChild("sun.earth", new Body("sun.earth", new Static(2, 0, 0)));
        assertNull(root.findChild("sun.earth.moon"));
    }

    @Test
    void sourcesAreTreedByDepthAndObserversFoundByAlias() {
        Sky.time(18000);
        // A list that could not be read is passed over; the test list names a moon before its planet.
        PlanetManager.loadDynamics(new ClasspathResources(),
                new ByteArrayInputStream("json astrocraft_test:missing.json\njson astrocraft_test:bodies.json\n".getBytes()));
        Astrocraft.CONFIG.observerPlanet = "Tiny";
        PlanetManager.loadSources();
        // The Tiny observer must lie 0.2 from the origin, within 0.0011.
        assertEquals(0.2, PlanetManager.getObserverPosition().length(), 0.0011);

        Astrocraft.CONFIG.observerPlanet = "Luna";
        PlanetManager.loadSources();
        // Earth is built afresh from the config's planet at index 2, under the id sun, at the same
        // planet time, so only the Luna observer's offset from it is measured.
        double fromEarth = PlanetManager.getObserverPosition().distance(Astrocraft.CONFIG.planets.get(2).genPlanet("sun").getPosition(PlanetManager.getPlanetTime()));
        assertEquals(0.00257, fromEarth, 0.0002);
    }
}
