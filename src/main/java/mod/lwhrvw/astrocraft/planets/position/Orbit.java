/*
 * Computes a Keplerian position from semi-major axis, period, eccentricity and inclination, with
 * angles in degrees. The time feeds the mean anomaly, which is solved for the eccentric anomaly,
 * then turned into true anomaly and radius, and the point is rotated from the orbital plane into
 * place. sync supplies the epoch and the node, periapsis and mean longitudes; until it is called
 * they are all zero. Subclasses override the angle getters to add time-dependent terms.
 */
package mod.lwhrvw.astrocraft.planets.position;

import org.joml.Vector3d;

public class Orbit extends Positioner {
    protected double semiMajorAxis;
    protected double period;
    protected double eccentricity;
    protected double inclination;
    
    // Sync data
    protected double epoch = 0;
    protected double longAscendingAE = 0;
    protected double longPeriapsisAE = 0; 
    protected double longMeanAE = 0; 
    
    public Orbit(double semiMajorAxis, double period, double eccentricity, double inclination) {
        this.semiMajorAxis = semiMajorAxis;
        this.period = period;
        this.eccentricity = eccentricity;
        this.inclination = inclination;
    }

    public Orbit sync(double epoch, double longAscending, double longPeriapsis, double longMean) {
        this.epoch = epoch;
        longAscendingAE = longAscending;
        longPeriapsisAE = longPeriapsis;
        longMeanAE = longMean;
        return this;
    }

    protected double getTimeSinceEpoch(double time) {
        return time - epoch;
    }

    protected double getLongAscending(double time) {
        return longAscendingAE;
    }

    protected double getArgPeriapsis(double time) {
        // Argument of periapsis is the longitude of periapsis minus the node longitude.
        return longPeriapsisAE - longAscendingAE;
    }
    
    protected double getMeanAnomaly(double time) {
        return longMeanAE - longPeriapsisAE + (360.0d * getTimeSinceEpoch(time) / period);
    }
    
    protected double getEccentricAnomaly(double meanAnomaly) {
        // M is reduced with mod around a 180 degree shift and solved by its absolute value; a
        // negative M is mirrored at the end as 360 - E.
        double M = toRadians(mod(meanAnomaly + 180, 360) - 180);
        // Starting guess
        double E = abs(M) + abs(eccentricity * Math.sin(M)) + (eccentricity / 2);

        // Newton iteration on Kepler's equation, at most 32 steps or until the change drops below 1e-8
        for(int i = 0; i < 32; i++) {
            double change = (E - eccentricity * Math.sin(E) - abs(M)) / (1 - eccentricity * Math.cos(E));
            
            E -= change;
            if(abs(change) < 1e-8) break;
        }

        if(M >= 0) {
            return toDegrees(E);
        } else {
            // For eccentricity 0 and M = -90 degrees, E converges to 90 and the result is 270.
            return 360 - toDegrees(E);
        }
    }
    
    protected double getTrueAnomaly(double eccAnomaly) {
        // e' = factor
        // 2atan2( e'sin(eccAnomaly), 1-e'cos(eccAnomaly) )
        double factor = eccentricity / (1 + sqrt(1 - eccentricity*eccentricity));
        // With eccentricity 0 the factor is 0, atan2 gives 0 and 2*360 % 360 is 0, so the true
        // anomaly equals the eccentric anomaly.
        return eccAnomaly + 2 * (360 + atan2(factor*sin(eccAnomaly), 1-factor*cos(eccAnomaly))) % 360;
    }
    
    protected double getRadius(double eccAnomaly) {
        return semiMajorAxis * (1 - eccentricity*cos(eccAnomaly));
    }

    @Override
    public Vector3d getPosition(double time) {
        double meanAnomaly = getMeanAnomaly(time);
        double eccAnomaly = getEccentricAnomaly(meanAnomaly);
        
        // Orbital plane coordinates    
        double trueAnomaly = getTrueAnomaly(eccAnomaly);
        double radius = getRadius(eccAnomaly);
        
        // Orbit
        Vector3d pos = new Vector3d(radius, 0, 0);
        // true anomaly | arg periapsis | inclination | long ascending node
        pos.rotateY(toRadians(trueAnomaly));
        // The point starts on +x at the computed radius; true anomaly and argument of periapsis
        // both turn it about Y, inclination then tilts it about X, and the node longitude plus 180
        // turns it about Y again.
        pos.rotateY(toRadians(getArgPeriapsis(time)));
        pos.rotateX(toRadians(inclination));
        pos.rotateY(toRadians(getLongAscending(time) + 180));
        
        return pos;
    }
    
    @Override
    public Vector3d getPositionRelative(double time, Vector3d relative) {
        // Tilt the relative offset into the orbital plane, then add this position
        Vector3d pos = new Vector3d(relative);
        // The offset gets the inclination and node turns only, without the in-plane anomaly
        // rotations.
        pos.rotateX(toRadians(inclination));
        pos.rotateY(toRadians(getLongAscending(time)));
        pos.add(getPosition(time));
        return pos;
    }
}
