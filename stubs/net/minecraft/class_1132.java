// Stand-in for Minecraft's IntegratedServer (intermediary class_1132): the single-player server.
package net.minecraft;

public class class_1132 {
    private final class_3218 overworld;

    public class_1132(long seed) {
        this.overworld = new class_3218(seed);
    }

    public class_3218 method_30002() {
        return overworld;
    }
}
