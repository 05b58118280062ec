// Stand-in for Minecraft's VertexFormats (intermediary class_290).
package net.minecraft;

public class class_290 {
    public static final class_293 field_1576 = new class_293("position_color", false);
    public static final class_293 field_1585 = new class_293("position_texture", true);
}
