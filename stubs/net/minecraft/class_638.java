// Stand-in for Minecraft's ClientWorld (intermediary class_638): time of day, weather and dimension.
package net.minecraft;

public class class_638 {
    private final class_6880<Object> dimension;
    private long timeOfDay;

    public class_638(String dimensionId) {
        this.dimension = new class_6880<>(dimensionId);
    }

    public class_6880<Object> method_40134() {
        return dimension;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public void method_8435(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    /** The stand-in world has no weather. */
    public float method_8430(float tickDelta) {
        return 0f;
    }
}
