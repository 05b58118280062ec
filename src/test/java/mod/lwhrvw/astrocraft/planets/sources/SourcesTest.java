/*
 * Tests two sources of bodies: config entries mounted by ConfigLoader, and the JSON test file read
 * by JsonLoader. The first test checks the ids and order of a custom star's system. The second
 * checks the star brightness variability types from bodies.json, each read as its magnitude
 * difference from the file's steady star.
 */
package mod.lwhrvw.astrocraft.planets.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import launcher.ClasspathResources;

import mod.lwhrvw.astrocraft.Sky;
import mod.lwhrvw.astrocraft.config.ConfigurablePlanet;
import mod.lwhrvw.astrocraft.config.ConfigurableStar;
import mod.lwhrvw.astrocraft.planets.Body;
import mod.lwhrvw.astrocraft.planets.StarBody;

import org.junit.jupiter.api.Test;

class SourcesTest {
    private static ConfigurablePlanet planet(String name) {
        // Only the name matters to these tests; the orbit and appearance numbers are fixed filler.
        return new ConfigurablePlanet(name, new ConfigurablePlanet.ConfigurableOrbit(1, 1, 1, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 1000, 0x808080));
    }

    @Test
    void configEntriesLoadWithTheirSystemsUnderThem() {
        Sky.time(18000);
        ConfigurableStar star = new ConfigurableStar();
        star.name = "Vega";
        star.planets = List.of(planet("Planet X").addMoons(new ConfigurablePlanet.ConfigurableMoon("Moonlet",
                new ConfigurablePlanet.ConfigurableMoonOrbit(1000, 1000, 1, 0, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Moon", 10, 0x808080))));
        ConfigurableStar.ConfigurableCompanion companion = new ConfigurableStar.ConfigurableCompanion();
        companion.name = "B";
        companion.planets = List.of(planet("Far"));
        star.companions = List.of(companion);

        List<String> ids = new ArrayList<>();
        // Ids are the prefix, then each name in lower case with spaces as hyphens, so "Planet X"
        // becomes planet-x. The list comes out depth-first: the star, each planet followed by its
        // moons, then each companion followed by its planets.
        new ConfigLoader().mountList(() -> List.of(star), "custom-star").getBodies().forEach(body -> ids.add(body.getID()));
        assertEquals(List.of("custom-star.vega", "custom-star.vega.planet-x", "custom-star.vega.planet-x.moonlet",
                "custom-star.vega.b", "custom-star.vega.b.far"), ids);
    }

    private static StarBody star(String id) {
        // The file is read anew on each call. An id missing from it fails the test with an
        // AssertionError that names the id.
        for (Body body : JsonLoader.loadFile(new ClasspathResources(), "astrocraft_test:bodies.json").getBodies())
            if (body.getID().equals("star." + id)) return (StarBody)body;
        throw new AssertionError(id);
    }

    private static double change(String id, double days) {
        // Days become years through 365.2425. Subtracting the steady star's magnitude leaves only
        // the variation.
        return star(id).getAbsoluteMagnitude(days / 365.2425) - star("steady").getAbsoluteMagnitude(0);
    }

    @Test
    void jsonVariabilityTypes() {
        // A cepheid of 10 days and amplitude 0.5.
        assertEquals(0.5, change("cepheid", 2.5), 1e-9);
        assertEquals(-0.5, change("cepheid", 7.5), 1e-9);
        // An eclipsing binary of 100 days: primary eclipse at the epoch, secondary at 0.6 depth halfway.
        assertEquals(2.0, change("binary", 0), 1e-9);
        assertEquals(1.2, change("binary", 50), 1e-9);
        assertEquals(0.0, change("binary", 25), 1e-9);
        // Scatter with a period splits the amplitude of 0.4 between a cycle and noise, the same for the same time.
        assertEquals(change("flicker", 3.3), change("flicker", 3.3));
        assertNotEquals(change("flicker", 3.3), change("flicker", 3.4));
        for (double day = 0; day < 20; day += 0.37) assertTrue(Math.abs(change("flicker", day)) <= 0.4 + 1e-9);
    }
}
