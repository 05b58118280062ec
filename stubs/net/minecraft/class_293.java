// Stand-in for Minecraft's VertexFormat (intermediary class_293) and its DrawMode (class_5596).
package net.minecraft;

public record class_293(String name, boolean textured) {
    public enum class_5596 {
        field_27382(4, "QUADS"), field_27379(3, "TRIANGLES"), field_29344(2, "DEBUG_LINES");

        /** Vertices that make one primitive: quads, triangles, lines. */
        public final int size;
        public final String label;

        class_5596(int size, String label) {
            this.size = size;
            this.label = label;
        }
    }
}
