/*
 * Hooks the world renderer so the mod's sky runs inside vanilla's. The reload hook hands the
 * resource manager to Astrocraft.reloadResources, and the renderSky hook runs the mod's sky after
 * vanilla's. Within renderSky, vanilla's sun and moon draws go ahead only when the config asks for
 * them; otherwise their shader state goes to PlanetRenderer. Vanilla's star buffer is never drawn.
 */
package mod.lwhrvw.astrocraft.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.systems.RenderSystem;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.planets.PlanetRenderer;

import net.minecraft.class_291;
import net.minecraft.class_3300;
import net.minecraft.class_4184;
import net.minecraft.class_5944;
import net.minecraft.class_761;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public class MixinWorldRenderer {
    /**
     * The same draw call occurs several times in renderSky, so each wrapper tells them apart by
     * ordinal.
     */
    private static final String DRAW = "Lnet/minecraft/client/render/BufferRenderer;drawWithGlobalProgram(Lnet/minecraft/client/render/BuiltBuffer;)V";

    /**
     * At TAIL, the mod's assets load after the rest of this reload has run.
     */
    @Inject(method = "reload(Lnet/minecraft/resource/ResourceManager;)V", at = @At("TAIL"))
    private void onReload(class_3300 manager, CallbackInfo info) {
        Astrocraft.reloadResources(manager);
    }

    /**
     * At RETURN, the mod's sky is drawn over everything vanilla drew, including any sun or moon
     * kept.
     */
    @Inject(method = "renderSky", at = @At("RETURN"))
    private void onRenderSky(Matrix4f matrix, Matrix4f projectionMatrix, float tickDelta, class_4184 camera,
                             boolean thickFog, Runnable fogCallback, CallbackInfo info) {
        Astrocraft.renderSky(matrix, projectionMatrix, tickDelta);
    }

    /**
     * Vanilla's sun draws only under vanillaSun; otherwise its texture and colour go to the mod's
     * own Sun. Ordinal 0 is the sunset fan.
     */
    @WrapOperation(method = "renderSky", at = @At(value = "INVOKE", target = DRAW, ordinal = 1))
    private void wrapSun(class_9801 buffer, Operation<Void> original) {
        // When skipped, nothing is drawn, but the texture and colour already bound for this draw
        // are passed on.
        if (Astrocraft.CONFIG.vanillaSun) original.call(buffer);
        else PlanetRenderer.setSunRenderState(RenderSystem.getShaderTexture(0), RenderSystem.getShaderColor());
    }

    @WrapOperation(method = "renderSky", at = @At(value = "INVOKE", target = DRAW, ordinal = 2))
    private void wrapMoon(class_9801 buffer, Operation<Void> original) {
        if (Astrocraft.CONFIG.vanillaMoon) original.call(buffer);
        else PlanetRenderer.setMoonRenderState(RenderSystem.getShaderTexture(0), RenderSystem.getShaderColor());
    }

    /**
     * Vanilla's own stars are not drawn; the mod draws the stars. Ordinal 0 is the sky dome.
     */
    @WrapOperation(method = "renderSky", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gl/VertexBuffer;draw(Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;Lnet/minecraft/client/gl/ShaderProgram;)V", ordinal = 1))
    private void skipVanillaStars(class_291 buffer, Matrix4f viewMatrix, Matrix4f projectionMatrix, class_5944 program, Operation<Void> original) {
    }
}
