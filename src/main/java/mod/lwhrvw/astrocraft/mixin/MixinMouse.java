/*
 * While spyglass zoom is enabled in the config and the spyglass is in use, mouse-wheel input goes
 * to SpyglassManager instead of the game. Otherwise the original onMouseScroll runs with the same
 * arguments.
 */
package mod.lwhrvw.astrocraft.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.SpyglassManager;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_312.class)
public class MixinMouse {

    @WrapMethod(method = "onMouseScroll")
    public void onMouseScroll(long window, double horizontal, double vertical, Operation<Void> original) {
        if (Astrocraft.CONFIG.enableSpyglassZoom && SpyglassManager.isInUse()) {
            // Only the vertical wheel delta is passed on, and the original handler is not called,
            // so the game never sees this scroll.
            SpyglassManager.onMouseScroll(vertical);
        } else {
            original.call(window, horizontal, vertical);
        }
    }

}
