/*
 * Supplies an empty, unchangeable list, so this source adds no bodies to the sky.
 */
package mod.lwhrvw.astrocraft.planets.sources;

import java.util.List;

import mod.lwhrvw.astrocraft.planets.Body;

public class EasterBodies implements Source {
    private static List<Body> bodies = List.of(
        // Easter Bodies go here
    );

    @Override
    public Iterable<Body> getBodies() {
        return bodies;
    }
}
