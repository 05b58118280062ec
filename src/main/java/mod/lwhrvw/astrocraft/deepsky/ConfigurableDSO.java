package mod.lwhrvw.astrocraft.deepsky;

import me.shedaniel.autoconfig.annotation.ConfigEntry;

/**
 * Config-side description of a deep-sky object, converted to a DSO by genDSO each frame it is
 * rendered.
 */
public class ConfigurableDSO {

    // Just one label
    public String name = "";

    @ConfigEntry.Gui.Tooltip(count=2)
    public String texture = "";

    // Apparent magnitude (brightness)
    public double magnitude = 0.0;

    // Right Ascension
    public double rightAscension = 0.0;

    // Declination
    public double declination = 0.0;

    // Angle position - rotation about z axis
    public double orientation = 0.0;

    // Size
    public double width = 0.0;
    public double height = 0.0;

    /**
     * Builds a new DSO on every call, so config edits take effect on the next frame; the texture
     * name maps to textures/deepsky/<texture>.png.
     */
    public DSO genDSO() {
        return new DSO(texture, magnitude, rightAscension, declination, orientation, width, height);
    }

}
