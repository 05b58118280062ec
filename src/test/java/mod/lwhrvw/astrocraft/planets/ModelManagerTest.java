/*
 * Tests how planet models inherit values. Three model JSON files are added under
 * test:planet_models/, then built with genModels. The child model's getters and its use methods
 * are read back from RenderSystem's shader texture and colour. The helper texture() turns the
 * shader's texture id back into its identifier.
 */
package mod.lwhrvw.astrocraft.planets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.ByteArrayInputStream;

import mod.lwhrvw.astrocraft.Sky;

import net.minecraft.class_2960;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModelManagerTest {
    @AfterEach
    void reset() {
        Sky.reset();
    }

    private static void add(String id, String json) {
        // The id passed to getModel is the file name without folder or extension, so "a" here
        // becomes test:planet_models/a.json.
        ModelManager.addModelData(class_2960.method_60655("test", "planet_models/" + id + ".json"), new ByteArrayInputStream(json.getBytes()));
    }

    private static String texture() {
        return RenderSystem.getTextureId(RenderSystem.getShaderTexture(0)).toString();
    }

    @Test
    void modelsTakeTheirOwnValuesThenTheirParentsThenTheDefaults() {
        // "a" inherits from "b" and "b" from "c"; the models are built in the order a, b, c.
        ModelManager.clearModelData();
        add("a", "{\"parent\": \"b\", \"phases\": \"test:child_phases.png\"}");
        add("b", "{\"parent\": \"c\", \"texture\": \"test:mid.png\", \"phases\": \"test:mid_phases.png\"}");
        add("c", "{\"renderer\": \"MOON\", \"texture\": \"test:top.png\", \"refColor\": 8421504}");
        // The data is cleared first, so genModels builds from these three files.
        ModelManager.genModels();

        ModelManager.Model child = ModelManager.getModel("a");
        assertEquals(ModelManager.Model.Renderer.MOON, child.getRenderer());
        child.useTexture();
        // Model a has no texture, so its parent b's texture is used, while the phases come from a
        // itself.
        assertEquals("test:mid.png", texture());
        child.usePhases();
        assertEquals("test:child_phases.png", texture());
        child.useGlare();
        // None of the three names a glare, so the default texture is used.
        assertEquals("astrocraft:textures/glare.png", texture());
        // The grandparent's reference colour of half white needs two passes for full white.
        assertEquals(2, child.useColor(new Vector3f(1f, 1f, 1f)));
        assertEquals(255 / 128f / 2, RenderSystem.getShaderColor()[0], 1e-3);
        assertEquals(0.0, child.getPhaseReduction(90), 0.0);
    }
}
