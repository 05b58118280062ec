/*
 * Tests the spyglass zoom driven by scroll events sent straight to MixinMouse, the magnitude bonus
 * the zoom grants, and the culling of stars to the view. scroll() counts how often the callback
 * given as the vanilla handler runs, which shows whether a step was used for zoom or passed on.
 * reset() sets field_1690 back through method_31043 before the shared Sky.reset().
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.lwhrvw.astrocraft.mixin.MixinMouse;

import net.minecraft.class_5498;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SpyglassTest {
    private final MixinMouse mouse = new MixinMouse();
    /**
     * JUnit makes a new instance for each test, so this count starts at 0 every time.
     */
    private int vanillaScrolls = 0;

    @AfterEach
    void reset() {
        Sky.CLIENT.field_1690.method_31043(class_5498.field_26664);
        Sky.reset();
    }

    private void scroll(int steps) {
        // Sends one event per step with a delta of ±1 from the sign, and none for 0 steps.
        for (int i = 0; i < Math.abs(steps); i++) mouse.onMouseScroll(0L, 0.0, Math.signum(steps), arguments -> {
            vanillaScrolls++;
            return null;
        });
    }

    /** A frame without the spyglass, then the spyglass raised. */
    private static void raise() {
        Sky.frame();
        Sky.CLIENT.field_1724.usingSpyglass = true;
    }

    @Test
    void scrollStepsZoomWithinLimits() {
        raise();
        assertEquals(10.0, SpyglassManager.getZoom(), 1e-3);
        // Five steps take zoom from 10 to 100, a factor of 10^(1/5) per step, and the FOV
        // multiplier 0.1 equals 10 / 100.
        scroll(5);
        assertEquals(100.0, SpyglassManager.getZoom(), 0.01);
        assertEquals(0.1f, SpyglassManager.getFovMultiplier(), 1e-4f);
        scroll(10);
        // Ten more steps reach 1000, and -30 steps then bring zoom down until it stops at 10.
        assertEquals(1000.0, SpyglassManager.getZoom(), 0.01);
        scroll(-30);
        assertEquals(10.0, SpyglassManager.getZoom(), 1e-3);
        // None of these scrolls reached the fallback callback.
        assertEquals(0, vanillaScrolls);

        Astrocraft.CONFIG.enableSpyglassZoom = false;
        scroll(2);
        // With zoom disabled, each step goes to the fallback and zoom stays unchanged.
        assertEquals(2, vanillaScrolls);
        assertEquals(10.0, SpyglassManager.getZoom(), 1e-3);

        // Only in first person does the spyglass count as in use.
        Sky.CLIENT.field_1690.method_31043(class_5498.field_26665);
        // Zoom reads 1.0 whenever the spyglass does not count as in use.
        assertEquals(1.0, SpyglassManager.getZoom(), 1e-6);
    }

    @Test
    void magnitudeBonusIsLimitedByZoom() {
        raise();
        // A second frame with the spyglass raised computes the bonus in that state.
        Sky.frame();
        // At zoom 10 the limit of -5 holds; at zoom 100 the night's own bonus does.
        assertEquals(5.0, Astrocraft.getSpyglassMagnitudeBonus(), 1e-9);
        scroll(5);
        // At zoom 100 the bonus is 4 + 64/128 plus 4 times the deep-sky visibility of the last
        // frame.
        assertEquals(4.0 + 64 / 128.0 + 4 * LightingManager.getDeepskyVisibility(), Astrocraft.getSpyglassMagnitudeBonus(), 1e-6);
        Sky.CLIENT.field_1724.usingSpyglass = false;
        // Lowering the spyglass drops the bonus to 0, and raising it again starts zoom over at 10.
        assertEquals(0.0, Astrocraft.getSpyglassMagnitudeBonus(), 1e-9);
        Sky.CLIENT.field_1724.usingSpyglass = true;
        assertEquals(10.0, SpyglassManager.getZoom(), 1e-3);
    }

    @Test
    void spyglassShowsFainterStarsOnlyAroundItsView() {
        // Static-buffer count without the spyglass, used as the baseline.
        int naked = Sky.starBuffers().get(0).primitives();
        raise();
        var culled = Sky.starBuffers().get(0);
        // Culling leaves more than 10 quads but fewer than a tenth of the baseline.
        assertTrue(culled.primitives() > 10 && culled.primitives() < naked / 10);
        // The camera looks along -z.
        for (Vector3f star : Sky.quadCentres(culled).subList(0, culled.primitives() - 1))
            assertTrue(culled.viewMatrix().transformPosition(star).distance(0f, 0f, -100f) < 45f);

        Astrocraft.CONFIG.enableSpyglassCulling = false;
        // Without culling, the fainter stars fill the whole sky and the count exceeds twice the
        // baseline.
        assertTrue(Sky.starBuffers().get(0).primitives() > naked * 2);
    }
}
