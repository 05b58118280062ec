package mod.lwhrvw.astrocraft.planets.sources;

import java.util.ArrayList;
import java.util.Random;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.planets.Body;
import mod.lwhrvw.astrocraft.planets.Comet;
import mod.lwhrvw.astrocraft.planets.position.Orbit;

/*
    This class generates long-period comets with a configurable orbit and number of comets.

    The constructor requires the id of the orbital parent (probably "sun"), the total number of
    distinct comets, and the number of comets passing perihelion in the average year.  These
    three parameters work together to set the orbit such that
    comet period * comets per year = comet count.
*/

public class CometGenerator implements Source {

    /**
     * Upper bound on perihelion distance in AU; a random draw scales it down by the cube of a
     * uniform value.
     */
    private final double PERIHELIC_MAX = 8.0;
    private String primary = "sun";
    private double semiMajorAxis = 64.0;
    /**
     * Kepler's third law in years and AU: period = a^1.5, so a = 64 gives 512. The cast drops any
     * fraction.
     */
    private double period = (long) Math.sqrt(semiMajorAxis * semiMajorAxis * semiMajorAxis);
    private double perYear = 2.0;        //  about one comet per six months


    public CometGenerator(String primary, double count, double perYear) {
        this.primary = primary;
        // The period must be set before the semi-major axis, which is derived from it. For
        // example, 100 comets at 2 per year gives a 50 year period.
        this.period = count / perYear;   // Always set the cycle duration before setting semi-major axis
        // From Kepler's third law, a = T^(2/3); a 50 year period gives about 13.57 AU.
        this.semiMajorAxis = Math.cbrt(this.period * this.period);
        this.perYear = perYear;
    }


    // Build from string arguments.
    public static CometGenerator buildWithArgs(String primary, String count, String perYear)
        throws NullPointerException, NumberFormatException {
        return new CometGenerator(primary, Double.parseDouble(count), Double.parseDouble(perYear));
    }


    // Generate a single comet.
    public Comet generateNonPeriodic(long cycle) {
        // Seeding from the cycle number makes each comet's orbit and brightness the same on every
        // run.
        Random rand = new Random(cycle * 651415236 + 1);
        double eccentricValue = rand.nextDouble();                                      // introduce random number
        // Perihelion distance is a(1-e) = PERIHELIC_MAX * r^3, so cubing favours close passes.
        // With a = 64 and r = 0.5, e = 1 - 0.125 * 8 / 64, which is about 0.984.
        double eccentricity = 1.0 - Math.pow(eccentricValue, 3) * 0.01 * PERIHELIC_MAX / (0.01 * semiMajorAxis); // max. perihelion set by constant
        double inclination = 180.0 * rand.nextDouble();
        double nodalLongitude = 360.0 * rand.nextDouble();
        double longitude = 360.0 * rand.nextDouble();
        // Comets are spaced evenly in time, one every 1/perYear years.
        double epoch = cycle / this.perYear;
        Orbit orbit = new Orbit(this.semiMajorAxis, this.period, eccentricity, inclination);
        orbit.sync(epoch, nodalLongitude, longitude, longitude);    // Set ascending node, apse, mean anomaly.
        // The product of two uniform draws leans toward zero, so the magnitude leans toward 8, the
        // dim end.
        double M = 8.0 - 4.0 * rand.nextDouble() * rand.nextDouble();   // magnitude - more likely to be dimmer
        double K = 6.0 + 5.0 * rand.nextDouble();
        return new Comet(this.primary + ".comet-" + cycle, orbit, M, K);
    }


    // Present all generated comet objects to the heavens, returning an iterable list of bodies.
    @Override
    public Iterable<Body> getBodies() {
        if (!Astrocraft.CONFIG.enableComets) return new ArrayList<>();
        ArrayList<Body> comets = new ArrayList<>();
        // The loop runs about count times, since perYear * period equals count. A fractional count
        // rounds up to the next whole cycle.
        for (long cycle = 0; cycle < this.perYear * this.period; ++cycle) {
            comets.add(this.generateNonPeriodic(cycle));
        }
        return comets;
    }

}
