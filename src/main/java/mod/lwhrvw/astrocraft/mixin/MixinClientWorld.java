/*
 * Sends the client world's sky, cloud, star and block lighting values to LightingManager instead
 * of the values the game computes. In getSkyColor and getCloudsColor, the third float local stored
 * replaces the game's value with the same sky brightness. Star brightness and method_23783 return
 * LightingManager values outright.
 */
package mod.lwhrvw.astrocraft.mixin;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.LightingManager;
import mod.lwhrvw.astrocraft.config.AstrocraftConfig;

import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_638.class)
public class MixinClientWorld {
    @Unique
    private static final AstrocraftConfig CONFIG = Astrocraft.CONFIG;

    @Unique
    private float skyAngle;

    @Unique
    private float customStarsSkyAngle;

    /**
     * Ordinal 2 selects the third float local stored in getSkyColor; the game's computed value is
     * dropped.
     */
    @ModifyVariable(method = "getSkyColor", ordinal = 2, at = @At("STORE"))
    private float modifySkyBrightness(float original) {
        return LightingManager.getSkyBrightness();
    }

    @ModifyVariable(method = "getCloudsColor", ordinal = 2, at = @At("STORE"))
    private float modifyCloudBrightness(float original) {
        return LightingManager.getSkyBrightness();
    }

    /**
     * tickDelta is ignored, so the result does not vary with the partial tick within a frame.
     */
    public float getStarBrightness(float tickDelta) {
        return LightingManager.getStarVisibility();
    }

    // Same method under its intermediary name
    public float method_23787(float tickDelta) { return getStarBrightness(tickDelta); }

    /**
     * As an overwrite, this replaces the whole body, so none of the game's computation in
     * method_23783 runs.
     */
    @Overwrite
    public float method_23783(float tickDelta) {
        return LightingManager.getBlockBrightness();
    }
}
