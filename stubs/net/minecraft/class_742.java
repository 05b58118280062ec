// Stand-in for Minecraft's AbstractClientPlayerEntity (intermediary class_742).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 {
    public class_742(class_638 world, GameProfile profile) {
        super(world, new class_2338(0, 64, 0), 0f, profile);
    }

    /** Vanilla's field-of-view factor: a tenth in first person through a spyglass, else 1. */
    public float method_3118() {
        // Vanilla also scales by speed and bow draw.
        class_310 client = class_310.method_1551();
        return method_31550() && client.field_1690.method_31044().method_31034() ? 0.1f : 1f;
    }
}
