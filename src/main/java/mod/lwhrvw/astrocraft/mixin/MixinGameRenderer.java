/*
 * Stops updateFovMultiplier early by cancelling it at its ninth field access (ordinal 8), so every
 * statement after that point is skipped.
 */
package mod.lwhrvw.astrocraft.mixin;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public class MixinGameRenderer {

    /**
     * The At has no field target, so any field access counts toward the ordinal.
     */
    @Inject(method = "updateFovMultiplier", cancellable = true, at = @At(value = "FIELD", ordinal = 8))
    public void disableFovClamping(CallbackInfo info) {
        info.cancel();
    }
}
