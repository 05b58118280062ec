/*
 * Measures how many line vertices each overlay flag adds to a frame, relative to a frame rendered
 * right after a reset. Each expected count follows from how many segments the overlay is cut into,
 * so changing the segment size or the shipped constellation lines changes these numbers.
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.function.Consumer;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OverlaysTest {
    @AfterEach
    void reset() {
        Sky.reset();
    }

    /**
     * Resetting first measures each flag alone rather than on top of the previous one.
     */
    private static int added(Consumer<AstrocraftConfig> flag) {
        Sky.reset();
        int before = Sky.lineVertices(Sky.frame());
        flag.accept(Astrocraft.CONFIG);
        return Sky.lineVertices(Sky.frame()) - before;
    }

    @Test
    void eachFlagAddsItsLines() {
        // Two vertices a line; circles and meridians are cut into gridStep (5 degree) segments.
        assertEquals(2 * 743, added(c -> c.showConstellations = true));
        assertEquals(2 * 72, added(c -> c.showEquator = true));
        assertEquals(2 * 72, added(c -> c.showEcliptic = true));
        assertEquals(2 * 12 * 4, added(c -> c.showZodiac = true));
        // 72 and 36 are 360 and 180 degrees divided into 5-degree steps.
        assertEquals(2 * (18 * 72 + 36 * 36), added(c -> c.showEquatorialGrid = true));

        // Through the spyglass the grid has a line every degree.
        Sky.reset();
        int before = Sky.lineVertices(Sky.frame());
        Astrocraft.CONFIG.showEquatorialGrid = true;
        Sky.CLIENT.field_1724.usingSpyglass = true;
        // The first factors become 180 and 360 where they were 18 and 36, while the segment counts
        // stay the same.
        assertEquals(2 * (180 * 72 + 360 * 36), Sky.lineVertices(Sky.frame()) - before);
    }
}
