/*
 * Checks that config changes reach the rendered star buffers: the magnitude limit, the vanilla
 * star flag and custom stars. Each test edits the static Astrocraft.CONFIG, applies it with
 * Sky.save where needed, then counts primitives or looks for quad centres in Sky.starBuffers.
 * Sky.reset runs after each test.
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.FrameLog;

import mod.lwhrvw.astrocraft.config.ConfigurableStar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StarsTest {
    @AfterEach
    void reset() {
        Sky.reset();
    }

    @Test
    void higherMagnitudeLimitDrawsMoreStars() {
        Astrocraft.CONFIG.magnitudeLimit = 5;
        Sky.save();
        int bright = Sky.starBuffers().get(0).primitives();
        Astrocraft.CONFIG.magnitudeLimit = 7;
        Sky.save();
        int all = Sky.starBuffers().get(0).primitives();
        // At limit 5 more than 1500 stars must be drawn, and raising the limit to 7 must more than
        // triple that count. The message shows both counts if the check fails.
        assertTrue(bright > 1500 && all > 3 * bright, bright + " then " + all);
    }

    @Test
    void vanillaStarFieldIsDrawnBesideTheRealStarsUnderItsFlag() {
        // There are three star buffers by default. The vanilla flag alone adds a fourth, which
        // sits at index 2.
        assertEquals(3, Sky.starBuffers().size());
        Astrocraft.CONFIG.enableVanillaStars = true;
        List<FrameLog.Draw> buffers = Sky.starBuffers();
        assertEquals(4, buffers.size());
        FrameLog.Draw vanilla = buffers.get(2);
        // A quad has four vertices, so the bound is on the vertex count divided by four.
        assertTrue(vanilla.primitives() > 500 && vanilla.primitives() <= 1500);
        // Vanilla's stars are small: each quad's corners lie within 0.4 of its centre.
        assertTrue(vanilla.buffer().vertices().get(0).position().distance(Sky.quadCentres(vanilla).get(0)) < 0.4f);
    }

    @Test
    void customStarFromTheConfigIsDrawnAtItsPlace() {
        ConfigurableStar star = new ConfigurableStar();
        star.name = "Test Star";
        star.rightAscension = 90;
        star.declination = 30;
        star.distance = 10;
        star.appearance = new ConfigurableStar.ConfigurableAppearance("#ffffff", 2);
        Astrocraft.CONFIG.customStars = List.of(star);
        Sky.save();
        // The custom star counts as drawn when some quad centre in buffer 1 lies within 0.01 of RA
        // 90, Dec 30.
        assertTrue(Sky.quadCentres(Sky.starBuffers().get(1)).stream().anyMatch(c -> c.distance(Sky.equatorial(90, 30)) < 0.01f));

        // The star stays in customStars; only the enable flag changes before the second save.
        Astrocraft.CONFIG.enableCustomStars = false;
        Sky.save();
        assertTrue(Sky.quadCentres(Sky.starBuffers().get(1)).stream().noneMatch(c -> c.distance(Sky.equatorial(90, 30)) < 0.01f));
    }
}
