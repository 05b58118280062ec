package mod.lwhrvw.astrocraft.planets.sources;

import mod.lwhrvw.astrocraft.planets.Body;

/*
    The astronomical source is something that can generate an iterable
    list of Bodies.
*/

public interface Source {
    /**
     * Callers receive the bodies to register. Some implementations return a shared list.
     */
    public Iterable<Body> getBodies();
}
