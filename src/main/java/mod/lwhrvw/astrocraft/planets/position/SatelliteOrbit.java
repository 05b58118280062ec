/*
 * Adds linear nodal and apsidal precession to an Orbit; a period of zero disables each term.
 */
package mod.lwhrvw.astrocraft.planets.position;

public class SatelliteOrbit extends Orbit {
    protected double periodNodalPrec = 0;
    protected double periodApsidalPrec = 0;

    public SatelliteOrbit(double semiMajorAxis, double period, double eccentricity, double inclination) {
        super(semiMajorAxis, period, eccentricity, inclination);
    }

    public SatelliteOrbit addPrecession(double periodNodal, double periodApsidal) {
        periodNodalPrec = periodNodal;
        periodApsidalPrec = periodApsidal;
        return this;
    }

    @Override
    protected double getLongAscending(double time) {
        if(periodNodalPrec == 0) return longAscendingAE;
        // The node regresses by 360 degrees every periodNodalPrec, counted from time zero rather
        // than from the epoch.
        return longAscendingAE - (360 * time / periodNodalPrec);
    }

    @Override
    protected double getArgPeriapsis(double time) {
        if(periodApsidalPrec == 0) return longPeriapsisAE - getLongAscending(time);
        return longPeriapsisAE - getLongAscending(time) + (360 * time / periodApsidalPrec);
    }

    @Override
    protected double getMeanAnomaly(double time) {
        // Expanding the getters, the node terms cancel, leaving longMeanAE - longPeriapsisAE minus
        // the apsidal term plus the usual mean motion.
        return longMeanAE - getLongAscending(time) - getArgPeriapsis(time) + (360.0d * getTimeSinceEpoch(time) / period);
    }
}
