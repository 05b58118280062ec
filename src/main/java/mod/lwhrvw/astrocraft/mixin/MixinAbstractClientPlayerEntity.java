/*
 * Multiplies the field-of-view multiplier returned by class_742's getFovMultiplier by the factor
 * from SpyglassManager, so the spyglass zoom changes whatever value the game computed.
 */
package mod.lwhrvw.astrocraft.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.mojang.authlib.GameProfile;

import mod.lwhrvw.astrocraft.SpyglassManager;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_638;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_742.class)
public abstract class MixinAbstractClientPlayerEntity extends class_1657 {

    public MixinAbstractClientPlayerEntity(class_638 world, class_2338 pos, float yaw, GameProfile gameProfile) {
        super(world, pos, yaw, gameProfile);
    }

    @ModifyReturnValue(method = "getFovMultiplier", at = @At("RETURN"))
    public float modifyFovMultiplier(float original) {
        // A factor of 1 leaves the game's value unchanged; for example, an original of 1.1 times a
        // factor of 0.5 gives 0.55, a narrower view.
        return original * SpyglassManager.getFovMultiplier();
    }
}
