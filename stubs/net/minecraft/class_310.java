// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the client's parts that the mod reads.
package net.minecraft;

public class class_310 {
    /**
     * Always false in this stub, whereas Minecraft sets it when the game runs on macOS.
     */
    public static final boolean field_1703 = false;
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_315 field_1690 = new class_315();
    public class_757 field_1773 = new class_757();
    public class_437 field_1755;
    private class_1132 server;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1297 method_1560() {
        return field_1724;
    }

    public class_1132 method_1576() {
        return server;
    }

    public void setServer(class_1132 server) {
        this.server = server;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
    }
}
