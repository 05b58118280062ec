package mod.lwhrvw.astrocraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig;
import mod.lwhrvw.astrocraft.meteors.MeteorGenerator;
import mod.lwhrvw.astrocraft.overlays.ConstellationRenderer;
import mod.lwhrvw.astrocraft.planets.ModelManager;
import mod.lwhrvw.astrocraft.planets.PlanetManager;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1132;
import net.minecraft.class_1269;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's client entrypoint. It holds the config and the two entries the game reaches through
 * MixinWorldRenderer: the resource reload and the sky of each frame.
 */
public class Astrocraft implements ClientModInitializer {
    public static final String MOD_ID = "astrocraft";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * CONFIG is registered when the class loads, so it is in place before onInitializeClient runs
     * and before any mixin call reaches this class.
     */
    public static final AstrocraftConfig CONFIG = AutoConfig.register(AstrocraftConfig.class, GsonConfigSerializer::new).getConfig();

    /**
     * The partial tick of the frame being drawn. getSolarHourAngle and getClearness read it after
     * renderSky stores it.
     */
    private static float tickDelta = 0f;
    /**
     * When true, the next frame recomputes the dynamic stars and bodies whatever the world time.
     */
    private static boolean updateNeeded = true;
    /**
     * The world time of the last recompute. It is compared by distance, not order.
     */
    private static long lastUpdate = 0L;
    /**
     * Compared by identity. It starts null, so a frame without a world does not count as a change.
     */
    private static class_638 lastWorld;

    @Override
    public void onInitializeClient() {
        // Saving the config applies it at once, without waiting for a resource reload.
        AutoConfig.getConfigHolder(AstrocraftConfig.class).registerSaveListener((holder, config) -> {
            applyConfig();
            return class_1269.field_5811;
        });
    }

    /** A saved config or reloaded assets take effect: star colours, the bodies and every star buffer. */
    private static void applyConfig() {
        // Star settings and sources are reloaded before the buffers are rebuilt from them.
        // updateNeeded then makes the next frame recompute the dynamic stars and bodies.
        StarRenderer.reloadConfig();
        PlanetManager.loadSources();
        for (StarRenderer.Level level : StarRenderer.Level.values()) StarRenderer.updateBuffers(level);
        updateNeeded = true;
    }

    /**
     * A failure to open or close the asset is logged and the reload goes on with the next step.
     */
    private static void readAsset(class_3300 manager, String path, Consumer<InputStream> reader) {
        class_2960 id = class_2960.method_60655(MOD_ID, path);
        try (InputStream stream = manager.open(id)) {
            reader.accept(stream);
        } catch (IOException e) {
            log("Unable to load asset: " + id);
        }
    }

    /** At the end of the world renderer's resource reload. */
    public static void reloadResources(class_3300 manager) {
        readAsset(manager, "stars.bin", StarRenderer::loadFixedStars);
        readAsset(manager, "constellations.txt", ConstellationRenderer::loadConstellations);

        // Model data is cleared before loading, so models gone from the resource packs do not
        // linger. A model that fails to read is logged, and the others still load.
        ModelManager.clearModelData();
        Map<class_2960, class_3298> models = manager.method_14488("planet_models", id -> id.method_12832().endsWith(".json"));
        for (Map.Entry<class_2960, class_3298> model : models.entrySet()) {
            try (InputStream stream = model.getValue().method_14482()) {
                ModelManager.addModelData(model.getKey(), stream);
            } catch (IOException e) {
                log("Unable to load model: " + model.getKey());
            }
        }
        ModelManager.genModels();

        readAsset(manager, "dynamics.txt", stream -> PlanetManager.loadDynamics(manager, stream));
        // Runs last, so the star buffers and bodies are rebuilt from everything loaded above.
        applyConfig();
    }

    /** The sky of one frame, from renderSky's view and projection matrices. */
    public static void renderSky(Matrix4f viewMatrix, Matrix4f projectionMatrix, float tickDelta) {
        Astrocraft.tickDelta = tickDelta;
        class_4587 matrices = new class_4587();
        // Only the view matrix goes on the stack. The projection matrix is passed straight to
        // drawAll.
        matrices.method_34425(viewMatrix);
        SkyRenderer.calcPositionMatrices(matrices);

        // A new world or dimension may have its own observer.
        class_638 world = class_310.method_1551().field_1687;
        // On a world change the sources are reloaded and an update is forced.
        if (world != lastWorld) {
            lastWorld = world;
            PlanetManager.loadSources();
            updateNeeded = true;
        }
        long worldTime = getWorldTime();
        // The time is compared by distance, so a jump backwards also triggers a recompute. With
        // updateTime 20 and lastUpdate 1000, a time of 980 recomputes. An updateTime of 0
        // recomputes every frame.
        if (updateNeeded || Math.abs(worldTime - lastUpdate) >= CONFIG.updateTime) {
            updateNeeded = false;
            lastUpdate = worldTime;
            StarRenderer.initDynamicStars();
            PlanetManager.renderAll();
            StarRenderer.updateBuffers(StarRenderer.Level.DYNAMIC);
        }
        if (CONFIG.enableMeteors && MeteorGenerator.shouldGenForNight()) MeteorGenerator.genForNight();

        SkyRenderer.renderMain();

        // A visibility of 0.5 with starOpacity 80 gives 0.4.
        float starColor = getVisibility() * CONFIG.starRenderingOptions.starOpacity / 100f;
        RenderSystem.setShaderColor(starColor, starColor, starColor, 1f);
        StarRenderer.drawAll(SkyRenderer.getEquatorialMatrix(), projectionMatrix, class_757.method_34540());
        // The colour is reset so that later drawing is not tinted.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /** The world's time of day in ticks, 0 without a world. */
    public static long getWorldTime() {
        class_638 world = class_310.method_1551().field_1687;
        return world != null ? world.method_8532() : 0L;
    }

    /**
     * Planet time in years at world time 0: the seed offset, a share of the seed limit drawn from
     * the world seed, and the season and moon phase offsets.
     */
    public static double getSeedTime() {
        AstrocraftConfig.PlanetTimeOptions options = CONFIG.planetTimeOptions;
        double time = options.seedOffset;
        if (options.useWorldSeed) {
            class_1132 server = class_310.method_1551().method_1576();
            // Without an integrated server the seed is 0. Every such world then gets the same
            // share.
            long seed = server != null ? server.method_30002().method_8412() : 0L;
            // A fresh Random on each call gives the same share of [0, seedLimit) for the same
            // seed.
            time += options.seedLimit * new Random(seed).nextDouble();
        }
        // 90 degrees adds a quarter of a year.
        time += options.seasonOffset / 360.0;
        // Degrees of a month turned into years. With 90 degrees, a month of 29.5 and a year of
        // 365.25, this adds about 0.0202.
        time += options.moonPhaseOffset / 360.0 * options.monthLength / options.yearLength;
        return time;
    }

    /** The time of day as an angle, 360 degrees per 24000 ticks, with the frame's partial tick. */
    public static double getSolarHourAngle() {
        // 6000 ticks give 90 degrees.
        return 360.0 * (getWorldTime() + tickDelta) / 24000.0;
    }

    /** Degrees through a cycle of the given period in years, at the current planet time. */
    public static double getTimeAngle(double period) {
        return getTimeAngle(period, 0.0);
    }

    public static double getTimeAngle(double period, double offset) {
        // A period of 0.5 at planet time 0.75 gives 540, which wraps to 180.
        return MathFuncs.mod(360.0 * (PlanetManager.getPlanetTime() + offset) / period, 360.0);
    }

    /** How visible the night sky is, 0 to 1. */
    public static float getVisibility() {
        // The star visibility tops out at 0.5, so it is doubled to reach 1 at night.
        return CONFIG.daytimeStars ? 1f : 2f * LightingManager.getStarVisibility();
    }

    public static float getClearness() {
        class_638 world = class_310.method_1551().field_1687;
        // Gives 1 without a world. Otherwise it reads the world's value at this frame's partial
        // tick.
        return world != null ? 1f - world.method_8430(tickDelta) : 1f;
    }

    public static double getMagnitudeLimit() {
        return CONFIG.magnitudeLimit;
    }

    public static double getSpyglassZoom() {
        return SpyglassManager.getZoom();
    }

    public static boolean isUsingSpyglass() {
        return SpyglassManager.isInUse();
    }

    /** The spyglass's gain in magnitudes, as a positive number. */
    public static double getSpyglassMagnitudeBonus() {
        // Negated, because SpyglassManager gives the bonus as a magnitude change.
        return -SpyglassManager.getMagnitudeBonus();
    }

    public static void log(String message) {
        LOGGER.info(message);
    }
}
