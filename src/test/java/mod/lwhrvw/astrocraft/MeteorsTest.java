/*
 * Tests nightly meteor generation. A night's meteors come from one genForNight() call at midnight
 * of that day and are then gathered by polling getActive() across the night. Shower activity is
 * sampled the same way, 18000 ticks into a day. The tests pick days by whether showers are active,
 * then check sporadic counts, yearly shower coverage, that meteors are drawn, and that the day
 * boundary falls at 6000 ticks.
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import launcher.FrameLog;

import mod.lwhrvw.astrocraft.meteors.Meteor;
import mod.lwhrvw.astrocraft.meteors.MeteorGenerator;
import mod.lwhrvw.astrocraft.meteors.MeteorShower;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MeteorsTest {
    @AfterEach
    void reset() {
        Sky.reset();
    }

    /** Every meteor of the night after the given day, which runs from noon to noon. */
    private static Set<Meteor> night(long day) {
        // Midnight of the given day, when generation runs for the whole night.
        Sky.time(day * 24000 + 18000);
        MeteorGenerator.genForNight();
        // An identity set counts each Meteor object once, however many polls return it.
        Set<Meteor> meteors = Collections.newSetFromMap(new IdentityHashMap<>());
        // Polls every quarter tick from 6000 to 30100, which is one full day plus a 100-tick
        // margin.
        for (double time = day * 24000 + 6000; time < day * 24000 + 30100; time += 0.25) meteors.addAll(MeteorGenerator.getActive(time));
        return meteors;
    }

    /** The summed intensity of the showers active that night. */
    private static double showers(long day) {
        Sky.time(day * 24000 + 18000);
        return MeteorShower.SHOWERS.stream().filter(MeteorShower::isActive).mapToDouble(MeteorShower::getIntensity).sum();
    }

    /**
     * Scans forward from day 0 for the first day whose summed intensity is at least 10, or, when
     * false, is zero. It never ends if no such day comes.
     */
    private static long firstDay(boolean withShower) {
        long day = 0;
        while (withShower ? showers(day) < 10 : showers(day) > 0) day++;
        return day;
    }

    @Test
    void nightWithoutShowersHasItsSporadicMeteors() {
        long day = firstDay(false);
        // sporadicMeteors 6 at the base intensity 0.1 over 20 minutes, times totalMeteors / 100.
        assertEquals(12, night(day).size());
        // Halving totalMeteors halves the sporadic count on the same day, from 12 to 6.
        Astrocraft.CONFIG.totalMeteors = 50;
        assertEquals(6, night(day).size());
    }

    @Test
    void everyShowerComesRoundInAYear() {
        Set<MeteorShower> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (long day = 0; day < 370; day++) {
            Sky.time(day * 24000 + 18000);
            // Each day is sampled twice, at midnight and then, through the loop's update step, at
            // 6000.
            for (long half = 0; half < 2; half++, Sky.time(day * 24000 + 6000))
                MeteorShower.SHOWERS.stream().filter(MeteorShower::isActive).forEach(seen::add);
        }
        // The shower at solar longitude 192.6 is active for only a day, which the steps may miss.
        assertTrue(seen.size() >= MeteorShower.SHOWERS.size() - 1, seen.size() + " showers");
    }

    @Test
    void activeShowerAddsMeteorsThatAreDrawn() {
        long day = firstDay(true);
        Set<Meteor> meteors = night(day);
        // A shower night must have more than the 12 sporadic meteors of a quiet night.
        assertTrue(meteors.size() > 12);

        // The meteor must last more than 2 ticks, so it is still in flight at the whole tick after
        // its start.
        Meteor meteor = meteors.stream().filter(m -> m.getDuration() > 2).findFirst().orElseThrow();
        long time = (long)Math.ceil(meteor.getStart());
        Sky.time(time);
        Astrocraft.CONFIG.enableMeteors = false;
        // The line-vertex count with meteors off is the baseline for the comparison.
        int without = Sky.lineVertices(Sky.frame());
        // The night's meteors as they were made, with the showers of that time.
        Astrocraft.CONFIG.enableMeteors = true;
        Sky.time(day * 24000 + 18000);
        // Generation runs again at that day's midnight, the same way night() built the set.
        MeteorGenerator.genForNight();
        Sky.time(time);
        List<FrameLog.Draw> frame = Sky.frame();
        // A meteor may appear either as lines or as a triangle draw with more than one primitive,
        // and either one counts.
        assertTrue(Sky.lineVertices(frame) > without || frame.stream().anyMatch(d -> d.buffer().drawMode().size == 3 && d.primitives() > 1));
    }

    @Test
    void nightsChangeAtNoonAndMeteorsStartWithinTheirDay() {
        Sky.time(5999);
        // At 5999 the day is still 0, and it becomes 1 at 6000.
        assertEquals(0, MeteorGenerator.calcToday());
        MeteorGenerator.genForNight();
        // Once a day has been generated, shouldGenForNight is false until the day number changes.
        assertFalse(MeteorGenerator.shouldGenForNight());
        Sky.time(6000);
        assertEquals(1, MeteorGenerator.calcToday());
        assertTrue(MeteorGenerator.shouldGenForNight());

        // Each meteor of night 3 must start between 78000 (3 × 24000 + 6000) and 102000.
        for (Meteor meteor : night(3)) assertTrue(meteor.getStart() >= 3 * 24000 + 6000 && meteor.getStart() < 4 * 24000 + 6000);
    }
}
