package mod.lwhrvw.astrocraft.utils;

import java.util.Map;

public class Units {
    public enum Length {
        km, au, ly, pc;
    }

    /**
     * Size of each length unit in astronomical units.
     */
    private static Map<Length, Double> lengthUnits = Map.ofEntries(
            Map.entry(Length.km, 6.68459e-09),
            Map.entry(Length.au, 1.0),
            Map.entry(Length.ly, 63241.1),
            Map.entry(Length.pc, 206265.0)
    );

    /**
     * Converts a length between two units.
     * @param value Amount
     * @param sourceUnit Length unit the value is currently in
     * @param targetUnit Length unit to convert the value to
     * @return The new value that represents the same length but in the target unit
     */
    public static double convert(double value, Length sourceUnit, Length targetUnit) {
        // Unboxing a missing map entry would throw here, so every enum constant needs a factor.
        double source = lengthUnits.get(sourceUnit);
        double target = lengthUnits.get(targetUnit);

        // Default to 0.0 if a unit factor is not a number
        if (Double.isNaN(source) || Double.isNaN(target)) return 0.0;

        // Both factors are in AU, so 1 pc converts to 206265 / 63241.1, about 3.26 ly.
        return value * source / target;
    }

}
