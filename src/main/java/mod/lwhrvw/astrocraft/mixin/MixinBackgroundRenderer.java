/*
 * Replaces two inputs of the fog colour computation in the background renderer's render method
 * with values from LightingManager. One is the sky angle read from the world and the other is a
 * float local variable at the moment it is stored; both hooks target the same method through
 * RENDER_METHOD.
 */
package mod.lwhrvw.astrocraft.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import mod.lwhrvw.astrocraft.LightingManager;

import net.minecraft.class_638;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_758.class)
public class MixinBackgroundRenderer {
    @Unique
    private static final String RENDER_METHOD = "render";

    @WrapOperation(method = RENDER_METHOD, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/world/ClientWorld;getSkyAngle(F)F"))
    private static float modifyFogSkyAngle(class_638 world, float tickDelta, Operation<Float> original) {
        return LightingManager.getSunsetAltitude();
    }

    /**
     * Index 12 is a local-variable slot in render, and whatever value the game stored there is
     * discarded in favour of the fog brightness.
     */
    @ModifyVariable(method = RENDER_METHOD, index = 12, at = @At("STORE"))
    private static float modifyFogColor(float original) {
        return LightingManager.getFogBrightness();
    }

}
