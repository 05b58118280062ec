/*
 * Checks how the sky is oriented in the world: latitude tilting the celestial pole, longitude and
 * world time rotating it, and planet time derived from the world seed and year length. Positions
 * come from rendering a frame and applying SkyRenderer's equatorial matrix to a point made by
 * Sky.equatorial. reset() also installs a server built from 0, because one test swaps in another
 * seed.
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import mod.lwhrvw.astrocraft.planets.PlanetManager;

import net.minecraft.class_1132;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SkyOrientationTest {
    @AfterEach
    void reset() {
        Sky.reset();
        // After Sky.reset(), this replaces the server so the 12345 seed does not carry over.
        Sky.CLIENT.setServer(new class_1132(0));
    }

    /** Where a point of the celestial sphere stands in the world, +y up. */
    private static Vector3f place(double rightAscension, double declination) {
        Sky.frame();
        return SkyRenderer.getEquatorialMatrix().transformPosition(Sky.equatorial(rightAscension, declination));
    }

    private static double poleAltitude() {
        // Altitude is asin of y over the sphere radius DEPTH; for example, asin(0.5) is 30
        // degrees.
        return Math.toDegrees(Math.asin(place(0, 90).y / SkyRenderer.DEPTH));
    }

    @Test
    void latitudeTiltsThePole() {
        // The configured latitude counts southward, as Minecraft's z does.
        assertEquals(30.0, poleAltitude(), 1e-3);
        Astrocraft.CONFIG.skyRotationOptions.latitude = 45;
        assertEquals(-45.0, poleAltitude(), 1e-3);
        Astrocraft.CONFIG.skyRotationOptions.latitude = 95;
        // Latitude 95 is held near the limit, so the pole stays at about -90.
        assertEquals(-89.99, poleAltitude(), 0.05);

        Astrocraft.CONFIG.skyRotationOptions.globeModeLatitude = true;
        // In globe mode latitude comes from z, and 65536 / 8 = 8192 blocks is expected to give 45.
        Sky.CLIENT.field_1724.method_5814(0, 64, 65536 / 8.0);
        assertEquals(-45.0, poleAltitude(), 1e-3);
    }

    @Test
    void longitudeAndWorldTimeTurnTheSky() {
        Sky.time(6000);
        Vector3f noon = place(0, 0);
        Sky.time(18000);
        Vector3f midnight = place(0, 0);
        // Half a day turns a point of the equator to the opposite side; the Sun moves half a degree.
        assertEquals(0f, new Vector3f(noon).add(midnight).length(), 1.5f);

        Sky.time(12000);
        Vector3f evening = place(0, 0);
        Astrocraft.CONFIG.skyRotationOptions.longitude = 90;
        Sky.time(6000);
        // Longitude 90 at 6000 must match longitude 0 at 12000, since 90 degrees equals 6000
        // ticks, a quarter day.
        assertEquals(0f, place(0, 0).distance(evening), 1f);
        Astrocraft.CONFIG.skyRotationOptions.longitude = 0;
        Astrocraft.CONFIG.skyRotationOptions.globeModeLongitude = true;
        // In globe mode longitude comes from x, and 65536 / 4 = 16384 blocks is expected to give
        // 90.
        Sky.CLIENT.field_1724.method_5814(65536 / 4.0, 64, 0);
        assertEquals(0f, place(0, 0).distance(evening), 1f);
    }

    @Test
    void planetTimeComesFromTheSeedAndTheYearLength() {
        Sky.time(0);
        double seeded = PlanetManager.getPlanetTime();
        Sky.CLIENT.setServer(new class_1132(12345));
        assertNotEquals(seeded, PlanetManager.getPlanetTime());
        // 180 degrees of a 29.53059-day month expressed in years: 0.5 × 29.53059 / 365.25636 ≈
        // 0.0404.
        double offsets = 180 / 360.0 * 29.53059 / 365.25636;
        // The seeded time must lie within 18.04 years of 50 plus that offset.
        assertEquals(50 + offsets, PlanetManager.getPlanetTime(), 18.04 + 1e-9);

        Astrocraft.CONFIG.planetTimeOptions.useWorldSeed = false;
        Astrocraft.CONFIG.planetTimeOptions.seasonOffset = 90;
        Astrocraft.CONFIG.planetTimeOptions.yearLength = 2;
        Sky.time(48000);
        // 48000 ticks is two days, which is one year at yearLength 2. seasonOffset 90 adds a
        // quarter year, and the month term is divided by 2 instead of 365.25636.
        assertEquals(50 + 0.25 + 180 / 360.0 * 29.53059 / 2 + 1.0, PlanetManager.getPlanetTime(), 1e-9);
    }
}
