// Stand-in for Minecraft's PlayerEntity (intermediary class_1657).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1297 {
    /** Whether the player holds a spyglass to the eye; the game sets it from the item in use. */
    public boolean usingSpyglass;

    public class_1657(class_638 world, class_2338 pos, float yaw, GameProfile gameProfile) {
        // The world and profile are ignored here.
        method_5814(pos.x, pos.y, pos.z);
        method_36456(yaw);
    }

    public boolean method_31550() {
        return usingSpyglass;
    }
}
