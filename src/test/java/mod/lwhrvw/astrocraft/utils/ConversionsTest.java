/*
 * Checks the colour and unit conversions against known values: hex to colour and back,
 * temperatures from a colour index and to a colour, albedo put into a colour and read back,
 * channel scaling, and length units.
 */
package mod.lwhrvw.astrocraft.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ConversionsTest {
    @Test
    void colours() {
        // Each channel is divided by 255, so 0xfe gives 254/255.
        assertEquals(new Vector3f(254 / 255f, 202 / 255f, 106 / 255f), ColorUtils.fromHex(0xfeca6a));
        assertEquals(0xfeca6a, ColorUtils.toHex(ColorUtils.fromHex(0xfeca6a)));
        // 0.65 is about the Sun's colour index, so the result is checked against its temperature
        // of 5778 K, within 15.
        assertEquals(5778, ColorUtils.temperatureFromIndex(0.65), 15);
        Vector3f sun = ColorUtils.fromTemperature(5778), red = ColorUtils.fromTemperature(3000), blue = ColorUtils.fromTemperature(20000);
        // The sun's temperature must give a red of exactly 1.
        assertEquals(1f, sun.x);
        assertTrue(red.z < red.y && red.y < red.x && blue.x < blue.z);
        // The albedo put into a colour is read back from it.
        assertEquals(0.3, ColorUtils.getRelativeAlbedo(ColorUtils.fromHex(ColorUtils.fromRelativeAlbedo(0x808080, 0.3))), 0.005);
        // The largest channel, 0.4, is scaled up to 1, so every channel is multiplied by 2.5.
        assertEquals(new Vector3f(0.5f, 1f, 0.25f), ColorUtils.normalize(new Vector3f(0.2f, 0.4f, 0.1f)));
    }

    @Test
    void lengths() {
        assertEquals(3.2616, Units.convert(1, Units.Length.pc, Units.Length.ly), 1e-4);
        assertEquals(149_597_870, Units.convert(1, Units.Length.au, Units.Length.km), 100);
        // The 1e-9 tolerance means this value is taken exactly as stored, not computed.
        assertEquals(63241.1, Units.convert(1, Units.Length.ly, Units.Length.au), 1e-9);
    }
}
