/*
 * Places a body from right ascension, declination and distance, converted to rectangular
 * coordinates with y up. Without proper motion a precomputed vector is copied; after
 * setProperMotion each of the three spherical values moves linearly from the epoch and is
 * converted again on every call.
 */
package mod.lwhrvw.astrocraft.planets.position;

import org.joml.Vector3d;

public class Equatorial extends Positioner {
    private Vector3d rectangle;
    private double epoch;
    /**
     * Holds the raw right ascension, declination and distance in x, y and z, which getPosition
     * needs in order to apply motion.
     */
    private Vector3d position = null;
    private Vector3d motion = null;
    
    public Equatorial(double rightAscension, double declination, double distance) {
        position = new Vector3d(rightAscension, declination, distance);
        rectangle = getRectangular(rightAscension, declination, distance);
    }
    
    public Equatorial setProperMotion(double epoch, double rightAscension, double declination, double distance) {
        this.epoch = epoch;
        motion = new Vector3d(rightAscension, declination, distance);
        return this;
    }
    
    private Vector3d getRectangular(double rightAscension, double declination, double distance) {
        // Spherical to rectangular coordinates, with y pointing up
        double y = distance * sin(declination);
        double r = distance * cos(declination);
        // Right ascension 0 and declination 0 at distance 1 give (-1, 0, 0).
        double x = r * -cos(rightAscension);
        double z = r * sin(rightAscension);
        
        return new Vector3d(x, y, z);
    }
    
    @Override
    public Vector3d getPosition(double time) {
        if(motion == null) {
            return new Vector3d(rectangle);
        }

        // Linear motion of the equatorial coordinates since the epoch
        double timeSinceEpoch = time - epoch;
        double ra = position.x + motion.x * timeSinceEpoch;
        double de = position.y + motion.y * timeSinceEpoch;
        double dist = position.z + motion.z * timeSinceEpoch;
        return getRectangular(ra, de, dist);
    }
    
    @Override
    public Vector3d getPositionRelative(double time, Vector3d relative) {
        return getPosition(time).add(relative);
    }
}
