/*
 * Tests how the mod reads its star catalogue and constellation lines, using test data in place of
 * the mod's own files. The reload helper feeds that data into Astrocraft.reloadResources through
 * an anonymous ClasspathResources. Sky.time then renders a night frame, and the tests read star
 * quad centres and constellation line vertices back from the drawn buffers. Config and reload
 * changes persist in static state, so Sky.reset runs after each test.
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import launcher.ClasspathResources;
import launcher.FrameLog;

import net.minecraft.class_2960;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StarCatalogueTest {
    @AfterEach
    void reset() {
        Sky.reset();
    }

    /** The mod's assets, with the star catalogue and constellation lines given here. */
    private static void reload(byte[] stars, String constellations) {
        Astrocraft.reloadResources(new ClasspathResources() {
            @Override
            public InputStream open(class_2960 id) throws IOException {
                // Any other asset falls through to the classpath, so the mod's own files still
                // back everything else the reload asks for.
                if (id.method_12832().equals("stars.bin")) return new ByteArrayInputStream(stars);
                if (id.method_12832().equals("constellations.txt")) return new ByteArrayInputStream(constellations.getBytes());
                return super.open(id);
            }
        });
    }

    @Test
    void starRecordsArePlacedAndTheFirstTooFaintOneEndsTheList() {
        // Records are six bytes each. The brighter record after the faint one must not appear, and
        // the three trailing bytes are too few for a record.
        reload(new byte[]{
                64, 64, 0, -32, 0, 58,          // magnitude 0 at RA 90, Dec -45
                (byte)160, 0, 0, 0, 0, 58,      // magnitude 6 at RA 0, Dec 0
                (byte)200, (byte)128, 0, 16, 0, 58,  // magnitude 8.5: past the limit of 7
                0, (byte)192, 0, 0, 0, 58,      // magnitude -4, but after a fainter star
                0, 0, 0}, "");                  // a record cut short
        // Tick 18000 is midnight in Minecraft's day.
        Sky.time(18000);
        List<Vector3f> stars = Sky.quadCentres(Sky.starBuffers().get(0));
        // Three quads come out: the two records before the faint one, and a third whose centre is
        // the origin.
        assertEquals(3, stars.size());
        assertEquals(0f, stars.get(0).distance(Sky.equatorial(90, -45)), 1e-3f);
        assertEquals(0f, stars.get(1).distance(Sky.equatorial(0, 0)), 1e-3f);
        assertEquals(new Vector3f(), stars.get(2));
    }

    @Test
    void constellationRowsGiveTheirLines() {
        reload(new byte[0], "1 10 20 30 40\n2 0 0 0 10 350 -5 355 -5\n");
        // The flag is set before Sky.time renders the frame that is read.
        Astrocraft.CONFIG.showConstellations = true;
        Sky.time(18000);
        // The first draw whose primitives have two vertices is taken as the constellation lines.
        FrameLog.Draw lines = Sky.draws(d -> d.buffer().drawMode().size == 2).get(0);
        assertEquals(2 * 3 + 2, lines.buffer().vertices().size());
        // Right ascension as given: the renderer turns it by 180 as its lines need.
        assertEquals(0f, lines.buffer().vertices().get(1).position().distance(SkyRenderer.getEquatorialMatrix().transformPosition(Sky.equatorial(30, 40))), 1e-3f);
        assertEquals(0f, lines.buffer().vertices().get(4).position().distance(SkyRenderer.getEquatorialMatrix().transformPosition(Sky.equatorial(350, -5))), 1e-3f);
    }
}
