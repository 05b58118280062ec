/*
 * Tests the orbit maths. The first test checks Orbit's solution of Kepler's equation and its orbit
 * shape. The second checks SatelliteOrbit's node and periapsis precession against the plain Orbit.
 * The third checks that config moons turn their synodic month into a sidereal period through
 * genOrbit. Only the last test renders a frame; the others build orbits directly.
 */
package mod.lwhrvw.astrocraft.planets.position;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.MathFuncs;
import mod.lwhrvw.astrocraft.Sky;
import mod.lwhrvw.astrocraft.config.ConfigurablePlanet;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class OrbitTest {
    @Test
    void keplersEquationIsSolvedForEveryMeanAnomaly() {
        for (double e : new double[]{0.0, 0.2, 0.6, 0.97}) {
            Orbit orbit = new Orbit(1, 1, e, 0);
            for (double m = -720; m <= 720; m += 7.5) {
                double E = orbit.getEccentricAnomaly(m);
                // The error of Kepler's equation M = E − e sin E, in degrees, is wrapped into
                // −180..180 by mod. An answer that differs from m by whole turns therefore counts
                // as solved, across m from −720 to 720 in steps of 7.5.
                double residual = MathFuncs.mod(E - Math.toDegrees(e * Math.sin(Math.toRadians(E))) - m + 180, 360) - 180;
                assertEquals(0.0, residual, 1e-6, "e " + e + ", M " + m);
            }
        }
        // Along the orbit r = a(1 - e^2) / (1 + e cos v), v measured from periapsis (M = 0 at time 0).
        Orbit orbit = new Orbit(2, 1, 0.5, 10).sync(0, 30, 80, 80);
        Vector3d periapsis = orbit.getPosition(0);
        assertEquals(1.0, periapsis.length(), 1e-9);
        for (double t = 0.05; t < 1; t += 0.1) {
            Vector3d position = orbit.getPosition(t);
            // The angle to the periapsis vector is the true anomaly v. It never exceeds 180, but
            // cos v is the same on both sides of the orbit.
            assertEquals(2 * 0.75 / (1 + 0.5 * Math.cos(position.angle(periapsis))), position.length(), 1e-9);
        }
    }

    @Test
    void satelliteNodeRegressesAndPeriapsisAdvances() {
        SatelliteOrbit orbit = new SatelliteOrbit(1, 0.1, 0.3, 5).addPrecession(20, 8);
        // At time 0 the node is 100, the node plus the periapsis argument is 40, and the mean
        // longitude is 70.
        orbit.sync(0, 100, 40, 70);
        // The node falls 360/20 = 18 degrees per unit of time, so it is 100 − 5·18 = 10 at t = 5.
        assertEquals(100 - 90, orbit.getLongAscending(5), 1e-9);
        // The longitude of periapsis grows 360/8 = 45 degrees per unit of time, giving 40 + 45 at
        // t = 1.
        assertEquals(40 + 45, orbit.getLongAscending(1) + orbit.getArgPeriapsis(1), 1e-9);
        // The mean longitude keeps its own period whatever the precession.
        assertEquals(70 + 3600 * 0.3, orbit.getLongAscending(0.3) + orbit.getArgPeriapsis(0.3) + orbit.getMeanAnomaly(0.3), 1e-9);

        // Without precession a satellite follows the plain orbit.
        SatelliteOrbit still = new SatelliteOrbit(1, 0.1, 0.3, 5).addPrecession(0, 0);
        still.sync(0, 100, 40, 70);
        Orbit plain = new Orbit(1, 0.1, 0.3, 5).sync(0, 100, 40, 70);
        // Compares the two orbits at ten times from 0 to 0.09.
        for (double t = 0; t < 0.1; t += 0.01) assertEquals(0.0, still.getPosition(t).distance(plain.getPosition(t)), 1e-9);
    }

    @Test
    void configuredMoonPeriodsAreSynodic() {
        Sky.time(18000);
        ConfigurablePlanet earth = Astrocraft.CONFIG.planets.get(2);
        ConfigurablePlanet.ConfigurableMoonOrbit moon = earth.moons.get(0).orbit;
        // 1 / 29.530589 + 1 / 365.25636 days is the sidereal month of 27.32166 days.
        assertEquals(27.32166 / 365.25636, moon.genOrbit(earth).period, 1e-7);
        assertEquals(29.530589 / 365.25636, moon.genOrbit(null).period, 1e-12);
    }
}
