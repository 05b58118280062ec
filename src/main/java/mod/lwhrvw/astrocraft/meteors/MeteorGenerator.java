/*
 * Keeps a per-day schedule of meteors in static state and hands out those currently in the sky.
 * genForNight reseeds the generator from the day number, fills the queue with shower and sporadic
 * meteors spread over that day, and sorts it by start. getActive then moves begun meteors from the
 * queue into the active list and drops finished ones. popMeteor only inspects the next unconsumed
 * entry, so the queue must stay sorted.
 */
package mod.lwhrvw.astrocraft.meteors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Random;

import mod.lwhrvw.astrocraft.Astrocraft;

import org.joml.Vector3d;

public class MeteorGenerator {
        private static Random rand = new Random("METEOR".hashCode());
        private static ArrayList<Meteor> queue = new ArrayList<Meteor>();
        /**
         * Entries before this index have been moved to active but stay in the queue.
         */
        private static int queueIndex = 0;
        private static ArrayList<Meteor> active = new ArrayList<Meteor>();
        private static long lastDay = 0L;

        private static double randomSignedDouble() {
                return rand.nextDouble(-1, 1);
        };

        private static Vector3d randomVector3d() {
                return new Vector3d(randomSignedDouble(), randomSignedDouble(), randomSignedDouble());
        };

        private static Meteor genSporadic(double time) {
                Vector3d radiant = randomVector3d();
                return genRandom(time, radiant);
        };

        private static Meteor genRandom(double time, Vector3d radiant) {
                double alpha = rand.nextDouble();
                Vector3d direction = randomVector3d();
                Vector3d color = randomVector3d();
                // Cube roots of the absolute random values give a warm range (red 0.8 to 1, green
                // 0.75 to 1, blue 0.7 to 1) before the vector is scaled to unit length.
                color.x = 0.8 + 0.2 * Math.cbrt(Math.abs(color.x));
                color.y = 0.75 + 0.25 * Math.cbrt(Math.abs(color.y));
                color.z = 0.7 + 0.3 * Math.cbrt(Math.abs(color.z));
                return new Meteor(time, alpha, radiant, direction, color.normalize());
        };        

        private static double randomStartTime() {
                // Uniform over one day-long window; for lastDay 1 this is [6000, 30000), the same
                // world times calcToday maps to day 1.
                return (24000d * lastDay) - 18000d + 24000d * rand.nextDouble();
        };

        public static long calcToday() {
                // Days change at world time 6000 plus multiples of 24000; 5999 gives day 0 and
                // 6000 gives day 1.
                return (Astrocraft.getWorldTime() + 18000L) / 24000L;
        };

        public static boolean shouldGenForNight() {
                long today = calcToday();
                // lastDay starts at 0, so this stays false during day 0 until genForNight has run
                // for another day.
                return today != lastDay;
        };

        public static void sortMeteors(ArrayList<Meteor> ls) {
                ls.sort(new Comparator<Meteor>() {
                        @Override
                        public int compare(Meteor ls, Meteor rs) {
                                return ls.getStart() > rs.getStart() ? 1 : ls.getStart() < rs.getStart() ? -1 : 0;
                        }
                });
        }

        public static void genForNight() {
                final double MINSPERDAY = 20;
                final double BASE_INTENSITY = 0.1;

                lastDay = calcToday();
                // Seeding from the day number makes regenerating the same day yield the same
                // meteors.
                rand = new Random("METEOR".hashCode() + lastDay);
                queue.clear();
                active.clear();

                // Showers
                for (MeteorShower shower : MeteorShower.SHOWERS) {
                        if (shower.isActive()) {
                                double intensity = shower.getIntensity();
                                // Intensity 100 with totalMeteors 100 gives 100 * 0.1 * 20 * 1 =
                                // 200 meteors.
                                long count = Math.round(intensity * BASE_INTENSITY * MINSPERDAY * (Astrocraft.CONFIG.totalMeteors / 100.0));
                                Vector3d radiant = shower.getRadiant();
                                for (long i = 0; i < count; i++) {
                                        // Every meteor of this shower shares one radiant vector;
                                        // Meteor only reads it and copies before scaling.
                                        queue.add(genRandom(randomStartTime(), radiant));
                                }
                        }
                }

                // Sporadics
                long count = Math.round(Astrocraft.CONFIG.sporadicMeteors * BASE_INTENSITY * MINSPERDAY * (Astrocraft.CONFIG.totalMeteors / 100.0));
                for (long i = 0; i < count; i++) {
                        queue.add(genSporadic(randomStartTime()));
                }

                // Prepare
                sortMeteors(queue);
                queueIndex = 0;
        };

        private static Meteor popMeteor(double time) {
                if (queueIndex >= queue.size())
                        return null;
                Meteor meteor = queue.get(queueIndex);
                // With the queue sorted, if this meteor has not begun then no later one has, so
                // returning null ends the caller's loop.
                if (meteor.isBegun(time)) {
                        queueIndex++;
                        return meteor;
                }
                return null;
        }

        public static ArrayList<Meteor> getActive(double time) {
                // Add new meteors
                while (true) {
                        Meteor meteor = popMeteor(time);
                        if (meteor != null) {
                                active.add(meteor);
                        } else {
                                break;
                        }
                }

                // Clean up old meteors
                for (Meteor am : (ArrayList<Meteor>)active.clone()) {
                        if (am.isFinished(time))
                                active.remove(am);
                }

                // The list returned is the shared one, which later calls and genForNight change.
                return active;
        }
}
