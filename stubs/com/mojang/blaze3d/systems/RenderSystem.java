// Stand-in for Mojang's RenderSystem: there is no GPU here. It keeps the shader texture and shader
// colour in force, which the frame log records with each draw; blend and clear calls change nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_5944;

public class RenderSystem {
    /** Textures by the id the game's texture manager gives them: here an identifier's index. */
    private static final List<class_2960> textures = new ArrayList<>();
    private static int shaderTexture = -1;
    private static float[] shaderColor = {1f, 1f, 1f, 1f};

    public static void setShader(Supplier<class_5944> program) {
        program.get();
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor = new float[]{red, green, blue, alpha};
    }

    public static float[] getShaderColor() {
        return shaderColor.clone();
    }

    /**
     * The unit is ignored and all units share one texture, unlike the game's RenderSystem, which
     * keeps one per unit.
     */
    public static void setShaderTexture(int unit, class_2960 id) {
        if (!textures.contains(id)) textures.add(id);
        shaderTexture = textures.indexOf(id);
    }

    public static void setShaderTexture(int unit, int texture) {
        shaderTexture = texture;
    }

    public static int getShaderTexture(int unit) {
        return shaderTexture;
    }

    /** The identifier behind a texture id, or null for one the game made itself. */
    public static class_2960 getTextureId(int texture) {
        return texture >= 0 && texture < textures.size() ? textures.get(texture) : null;
    }

    public static void enableBlend() {
    }

    public static void blendFunc(GlStateManager.class_4535 source, GlStateManager.class_4534 destination) {
    }

    public static void blendFuncSeparate(GlStateManager.class_4535 sourceColor, GlStateManager.class_4534 destinationColor,
                                         GlStateManager.class_4535 sourceAlpha, GlStateManager.class_4534 destinationAlpha) {
    }

    public static void defaultBlendFunc() {
    }

    public static void clearColor(float red, float green, float blue, float alpha) {
    }

    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
    }

    public static void clear(int mask, boolean checkError) {
    }
}
