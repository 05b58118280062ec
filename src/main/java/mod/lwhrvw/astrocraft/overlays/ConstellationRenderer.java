/*
 * Loads constellation line segments from a text stream into a shared static list and draws them
 * all in one faint colour. Each input row holds a segment count followed by four numbers per
 * segment: source right ascension, source declination, destination right ascension and destination
 * declination. Each call to loadConstellations replaces the previous list, and render draws
 * whatever is currently loaded.
 */
package mod.lwhrvw.astrocraft.overlays;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import net.minecraft.class_287;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public class ConstellationRenderer {
    /**
     * Groups the segments read from one input row.
     */
    private static class Constellation {
        ArrayList<Line> lines = new ArrayList<>();

        public Constellation() {
        }

        public void addLine(Line line) {
            lines.add(line);
        }

        public void render(class_287 bufferBuilder, Matrix4f matrix) {
            for (Line line : lines) {
                // Every segment uses the same pale green colour at alpha 0.15, with a new vector
                // created for each line.
                line.render(bufferBuilder, matrix, new Vector4f(0.8f, 1f, 0.8f, 0.15f));
            }
        }
    }

    private static ArrayList<Constellation> constellations = new ArrayList<>();

    public static void loadConstellations(InputStream stream) {
        // Clearing first means a reload replaces the constellations instead of appending
        // duplicates.
        constellations.clear();

        try (Scanner scanner = new Scanner(stream)) {
            String row;
            while (scanner.hasNextLine()) {
                row = scanner.nextLine();
                // Tokens are split on a single space, so two spaces in a row give an empty token
                // that parseDouble rejects.
                String[] data = row.split(" ");

                Constellation con = new Constellation();
                // A row starting with "2" needs nine tokens: segment 0 reads indexes 1 to 4 and
                // segment 1 reads indexes 5 to 8.
                double count = Double.parseDouble(data[0]);
                for (int i = 0; i < count; i++) {
                    // Right ascension is shifted by 180 degrees
                    double sra = (Double.parseDouble(data[i * 4 + 1]) + 180) % 360;
                    double sde = Double.parseDouble(data[i * 4 + 2]);
                    // For example, 350 becomes (350 + 180) % 360 = 170.
                    double dra = (Double.parseDouble(data[i * 4 + 3]) + 180) % 360;
                    double dde = Double.parseDouble(data[i * 4 + 4]);
                    con.addLine(new Line(sra, sde, dra, dde));
                }
                constellations.add(con);
            }
            scanner.close();
        } catch (Exception e) {
            // A malformed row ends loading. Rows before it stay in the list, and the failing row
            // and all later rows are dropped.
            e.printStackTrace();
        }
    }

    public static void render(class_287 bb, Matrix4f matrix) {
        for (Constellation cons : constellations) {
            cons.render(bb, matrix);
        }
    }
}
