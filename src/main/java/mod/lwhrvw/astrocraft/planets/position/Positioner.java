/*
 * Base for every placement strategy: a position at a time, and that position plus an offset.
 */
package mod.lwhrvw.astrocraft.planets.position;

import mod.lwhrvw.astrocraft.MathFuncs;

import org.joml.Vector3d;

public abstract class Positioner extends MathFuncs {
    public abstract Vector3d getPosition(double time);
    public abstract Vector3d getPositionRelative(double time, Vector3d relative);
}
