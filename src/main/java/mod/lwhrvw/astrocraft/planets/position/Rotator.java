/*
 * Wraps another positioner, passing its position through unchanged but rotating offsets given to
 * getPositionRelative by stored Euler angles in degrees before adding them.
 */
package mod.lwhrvw.astrocraft.planets.position;

import org.joml.Vector3d;

public class Rotator extends Positioner {
    private Positioner positioner;
    private Vector3d eulers;

    public Rotator(Positioner positioner, double x, double y, double z) {
        this.positioner = positioner;
        eulers = new Vector3d(x, y, z);
    }

    @Override
    public Vector3d getPosition(double time) {
        return positioner.getPosition(time);
    }

    @Override
    public Vector3d getPositionRelative(double time, Vector3d relative) {
        // Rotate the relative offset by the Euler angles, then add it to this position
        Vector3d pos = new Vector3d(relative);
        // Rotations apply about X, then Y, then Z; swapping the order gives a different vector.
        pos.rotateX(toRadians(eulers.x));
        pos.rotateY(toRadians(eulers.y));
        pos.rotateZ(toRadians(eulers.z));
        return getPosition(time).add(pos);
    }

}
