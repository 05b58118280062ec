/*
 * Checks the brightness and visibility values that LightingManager produces at noon (6000), at
 * midnight (18000), high above the ground, in twilight and during an eclipse. The getters are
 * always read after Sky.frame() has rendered at the chosen time and position.
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LightingTest {
    @AfterEach
    void reset() {
        Sky.reset();
    }

    @Test
    void dayNightAndTwilight() {
        Sky.time(6000);
        Sky.frame();
        assertEquals(1f, LightingManager.getSkyBrightness(), 1e-6f);
        assertEquals(1f, LightingManager.getBlockBrightness(), 1e-6f);
        assertEquals(0f, LightingManager.getStarVisibility(), 1e-6f);
        assertEquals(0f, LightingManager.getDeepskyVisibility(), 1e-6f);
        // Sunset altitude is low in full day, higher at night, and near 0.25 in twilight, as the
        // later checks show.
        assertTrue(LightingManager.getSunsetAltitude() < 0.2f);

        // High above spaceStart the day sky is gone, while blocks stay lit.
        Sky.CLIENT.field_1724.method_5814(0, 1000, 0);
        Sky.frame();
        assertEquals(0f, LightingManager.getSkyBrightness(), 1e-6f);
        assertEquals(1f, LightingManager.getBlockBrightness(), 1e-6f);

        // The same call with 64 restores the coordinates that reset() uses before moving on to
        // night.
        Sky.CLIENT.field_1724.method_5814(0, 64, 0);
        Sky.time(18000);
        Sky.frame();
        assertTrue(LightingManager.getSkyBrightness() < 0.1f);
        assertTrue(LightingManager.getBlockBrightness() < 0.3f);
        assertTrue(LightingManager.getStarVisibility() > 0.4f);
        assertTrue(LightingManager.getSunsetAltitude() > 0.3f);

        // Twilight: the sky is half lit, deep-sky objects are gone and planet disks are not.
        long time = 11000;
        // The clock steps forward 50 ticks at a time from 11000 until sky brightness first falls
        // to 0.5 or below, so the checks run just past the half-lit point.
        do {
            Sky.time(time += 50);
            Sky.frame();
        } while (LightingManager.getSkyBrightness() > 0.5f);
        assertTrue(LightingManager.getSkyBrightness() > 0.3f);
        assertEquals(0.25f, LightingManager.getSunsetAltitude(), 0.02f);
        assertEquals(0f, LightingManager.getDeepskyVisibility(), 1e-6f);
        assertTrue(LightingManager.getDiskVisibility() > 0.5f);
    }

    @Test
    void eclipseDarkensTheDay() {
        Sky.time(6000);
        // addShade() adds a planet that covers the Sun and saves, so the noon frame is eclipsed.
        PlanetsTest.addShade();
        Sky.frame();
        assertTrue(LightingManager.getSkyBrightness() < 0.1f);
        assertTrue(LightingManager.getStarVisibility() > 0.4f);
    }
}
