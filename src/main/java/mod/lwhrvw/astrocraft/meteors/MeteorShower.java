/*
 * Lists annual meteor showers, each with radiant coordinates, a tropical angle of peak activity, a
 * range and a peak rate, plus an optional storm period. isActive and getIntensity compare the
 * current tropical angle from PlanetManager with the peak over a window that reaches range before
 * the peak but only half of that after. getRadiant turns ra and de into the unit vector
 * MeteorGenerator gives to every meteor of the shower.
 */
package mod.lwhrvw.astrocraft.meteors;

import java.util.List;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.MathFuncs;
import mod.lwhrvw.astrocraft.planets.PlanetManager;

import org.joml.Vector3d;

public class MeteorShower extends MathFuncs {
        /**
         * Each entry is ra, de, peak, range, intensity and, for one entry, a storm period.
         */
        public static final List<MeteorShower> SHOWERS = List.of(new MeteorShower(271.5, 34, 32.32, 10.51, 18),
                        new MeteorShower(337.5, -1, 45.5, 26.28, 50),
                        new MeteorShower(291.0, 43, 50, 7.228, 3),
                        new MeteorShower(43.5, 24, 76.6, 26.28, 30),
                        new MeteorShower(340.5, 15, 107.5, 6.57, 5),
                        new MeteorShower(340.5, -25, 125, 16.42, 5),
                        new MeteorShower(280.5, 51, 125.3, 3.942, 5),
                        new MeteorShower(307.5, -10, 127, 28.25, 5),
                        new MeteorShower(340.5, -16, 127, 26.94, 25),
                        new MeteorShower(40.5, -11, 135, 13.14, 3),
                        new MeteorShower(48.0, 58, 140, 24.97, 100),
                        new MeteorShower(91.5, 39, 158.6, 11.17, 6),
                        new MeteorShower(48.0, 40, 166.7, 10.51, 5),
                        new MeteorShower(151.5, 0, 184.3, 20.37, 5),
                        new MeteorShower(163.5, 79, 192.6, 0.657, 5),
                        new MeteorShower(262.5, 54, 195.4, 2.628, 10),
                        new MeteorShower(84.0, 44, 198.0, 5.257, 2),
                        new MeteorShower(102.0, 27, 205.0, 8.542, 3),
                        new MeteorShower(94.5, 16, 208.0, 23, 20),
                        new MeteorShower(162.0, 37, 211.0, 5.257, 2),
                        new MeteorShower(52.5, 15, 223, 19.71, 7),
                        new MeteorShower(58.5, 22, 230, 13.14, 5),
                        new MeteorShower(151.5, 22, 235.3, 15.77, 10, 33.83),
                        new MeteorShower(91.5, 16, 246, 15.11, 3),
                        new MeteorShower(122.99999999999999, -45, 255, 9.199, 10),
                        new MeteorShower(124.50000000000001, 2, 257, 11.17, 7),
                        new MeteorShower(100.5, 8, 257, 9.856, 3),
                        new MeteorShower(112.5, 33, 262.2, 10.51, 150),
                        new MeteorShower(157.5, 30, 264, 19.06, 3),
                        new MeteorShower(217.5, 76, 270.7, 5.914, 10),
                        new MeteorShower(22.95, 49, 283.1, 4.928, 220),
                        new MeteorShower(228.0, 67, 298, 7.885, 3),
                        new MeteorShower(210.0, -59, 319.2, 13.8, 6));
        private double ra, de, peak, range, intensity, stormPeriod;

        public MeteorShower(double ra, double de, double peak, double range, double intensity, double stormPeriod) {
                this.ra = ra;
                this.de = de;
                this.peak = peak;
                this.range = range;
                this.intensity = intensity;
                this.stormPeriod = stormPeriod;
        }

        public MeteorShower(double ra, double de, double peak, double range, double intensity) {
                // A storm period of 0 fails the greater-than-MIN_NORMAL test in getIntensity, so
                // these showers never storm.
                this(ra, de, peak, range, intensity, 0);
        }

        public boolean isActive() {
                double diff = mod(PlanetManager.getTropicalAngle(), 360) + 0.73921 - peak;
                // Active while diff lies in (-range, range/2); peak 262.2 with range 10.51 is
                // active when the angle plus 0.73921 lies between 251.69 and 267.455.
                return diff > -range && diff < range / 2;
        };

        public double getIntensity() {
                double stormMult = 1;
                if (stormPeriod > Double.MIN_NORMAL)
                        stormMult = 0.5 + 180 / mod(Astrocraft.getTimeAngle(stormPeriod, -37*stormPeriod), 360);
                // The squared multiplier raises the peak rate, capped at 1000, while trueRange
                // narrows the window by the same factor.
                double peakIntensity = min(1000, intensity * stormMult * stormMult);
                double trueRange = range / stormMult;
                double tangle = mod(PlanetManager.getTropicalAngle(), 360);
                // Falls linearly from 1 at the peak to 0 at trueRange before it or trueRange/2
                // after; range 10.51, no storm, 5.255 before the peak gives 0.5.
                double prog = clamp(1 - abs(tangle - peak) / (tangle < peak ? trueRange : trueRange / 2), 0, 1);
                return peakIntensity * prog;
        };

        public Vector3d getRadiant() {
                float i = (float)(100 * -sin(de));
                // Subtracting peak from the ra angle ties the radiant's direction to where the
                // shower peaks.
                float j = (float)(100 * -cos(ra + 180 - peak) * cos(de));
                float k = (float)(100 * sin(ra + 180 - peak) * cos(de));
                // The 100 scale and float casts leave the direction unchanged, since the result is
                // normalized to unit length.
                return new Vector3d(i, j, k).normalize();
        };
}
