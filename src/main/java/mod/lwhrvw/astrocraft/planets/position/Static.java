/*
 * Fixed position: getPosition returns a fresh copy of the stored vector on each call, so callers
 * can modify the result, and getPositionRelative adds the offset to that copy.
 */
package mod.lwhrvw.astrocraft.planets.position;

import org.joml.Vector3d;

public class Static extends Positioner {
    private Vector3d position;

    public Static(Vector3d position) {
        this.position = position;
    }
    
    public Static(double x, double y, double z) {
        this(new Vector3d(x, y, z));
    }

    @Override
    public Vector3d getPosition(double time) {
        return new Vector3d(position);
    }

    @Override
    public Vector3d getPositionRelative(double time, Vector3d relative) {
        return getPosition(time).add(relative);
    }
}
