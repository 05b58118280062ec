/*
 * Checks deep-sky drawing against frames captured through Sky. It counts draws by texture path,
 * places a configured object and compares its quad centre with the equatorial matrix applied to
 * its coordinates, and shows how the enable flags, daytime and the spyglass change what is drawn.
 * Sky.reset() after each test restores the config that the tests edit directly.
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.FrameLog;

import mod.lwhrvw.astrocraft.deepsky.ConfigurableDSO;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DeepSkyTest {
    @AfterEach
    void reset() {
        Sky.reset();
    }

    /**
     * Fixes magnitude 2 and a 2 by 1 size, so only the texture and position differ between the
     * objects a test makes.
     */
    private static ConfigurableDSO dso(String texture, double rightAscension, double declination) {
        ConfigurableDSO dso = new ConfigurableDSO();
        dso.texture = texture;
        dso.magnitude = 2;
        dso.rightAscension = rightAscension;
        dso.declination = declination;
        dso.width = 2;
        dso.height = 1;
        return dso;
    }

    @Test
    void deepSkyObjectsAndSkyboxAreDrawnWithTheirTextures() {
        assertEquals(6, Sky.draws(Sky.texture("skybox-noisy/")).size());
        // The built-in objects brighter than the magnitude limit of 7.
        assertEquals(23, Sky.draws(Sky.texture("textures/deepsky/") .and(Sky.texture("skybox").negate())).size());

        Astrocraft.CONFIG.customDSOs = List.of(dso("crab", 120, 40), dso("My Nebula", 0, 0));
        List<FrameLog.Draw> frame = Sky.frame();
        FrameLog.Draw crab = frame.stream().filter(Sky.texture("deepsky/crab")).findFirst().orElseThrow();
        // The expected point goes through the same equatorial matrix the renderer reports, so the
        // 0.01 check compares world positions rather than raw coordinates.
        Vector3f expected = SkyRenderer.getEquatorialMatrix().transformPosition(Sky.equatorial(120, 40));
        assertTrue(Sky.quadCentres(crab).get(0).distance(expected) < 0.01f);
        // A texture name the game refuses falls back to the placeholder.
        assertEquals(1, frame.stream().filter(Sky.texture("textures/placeholder.png")).count());

        Astrocraft.CONFIG.enableSkybox = false;
        Astrocraft.CONFIG.enableDSO = false;
        assertEquals(0, Sky.draws(Sky.texture("textures/deepsky/")).size());
    }

    @Test
    void deepSkyFadesByDayAndTurnsSmoothInTheSpyglass() {
        Sky.time(6000);
        // Only the red channel of each colour is checked, and allMatch also passes when nothing
        // matches.
        assertTrue(Sky.draws(Sky.texture("textures/deepsky/")).stream().allMatch(d -> d.color()[0] == 0f));
        // A plain frame is rendered before the flag is set, and draws() then renders a second
        // frame with the spyglass in use.
        Sky.frame();
        Sky.CLIENT.field_1724.usingSpyglass = true;
        assertEquals(6, Sky.draws(Sky.texture("skybox-smooth/")).size());
    }
}
