// The launcher: plays Minecraft's and Fabric's part so that the mod runs here. It makes the client,
// world, player and options, starts the mod's entrypoints as fabric.mod.json names them, runs the
// resource reload on the mod's assets, renders frames through the entry the renderSky mixin calls,
// scrolls the mouse through MixinMouse's body, opens and closes the Mod Menu config screen, and
// prints the frame log and the lighting values. The mixins are not applied (no Mixin runtime here).
package launcher;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import me.shedaniel.clothconfig2.api.ConfigBuilder;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.LightingManager;
import mod.lwhrvw.astrocraft.SpyglassManager;
import mod.lwhrvw.astrocraft.mixin.MixinMouse;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.joml.Matrix4f;

public class Launcher {
    public static final String USAGE = "arguments: [--time ticks] [--day n] [--dimension id] [--height y] [--spyglass] "
            + "[--scroll steps] [--seed n] [--frames n] [--config-screen]";

    /** The player, whose field of view MixinAbstractClientPlayerEntity multiplies by the spyglass's. */
    static class Player extends class_746 {
        Player(class_638 world) {
            super(world, new GameProfile(UUID.randomUUID(), "Player"));
        }

        @Override
        public float method_3118() {
            return super.method_3118() * SpyglassManager.getFovMultiplier();
        }
    }

    /** Makes the client of a world at the given time, with a player at the given height. */
    public static class_310 startClient(String dimension, long time, double height, long seed) {
        class_310 client = new class_310();
        client.field_1687 = new class_638(dimension);
        client.field_1687.method_8435(time);
        client.setServer(new class_1132(seed));
        client.field_1724 = new Player(client.field_1687);
        client.field_1724.method_5814(0.0, height, 0.0);
        return client;
    }

    /** The entrypoint that fabric.mod.json names under the key, made as Fabric makes it. */
    public static <T> T entrypoint(String key, Class<T> type) throws ReflectiveOperationException {
        JsonObject mod = new Gson().fromJson(new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json")), JsonObject.class);
        String className = mod.getAsJsonObject("entrypoints").getAsJsonArray(key).get(0).getAsString();
        return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
    }

    /** One frame of the sky, as the renderSky mixin hands it on; the camera looks along -z. */
    public static void renderFrame() {
        FrameLog.clear();
        Astrocraft.renderSky(new Matrix4f(), new Matrix4f().perspective((float)Math.toRadians(70.0), 16f / 9f, 0.05f, 1000f), 0f);
    }

    public static void main(String[] args) throws Exception {
        long time = 18000, day = 0, seed = 0;
        String dimension = "minecraft:overworld";
        double height = 64;
        boolean spyglass = false, configScreen = false;
        int scroll = 0, frames = 1;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--time" -> time = Long.parseLong(args[++i]);
                case "--day" -> day = Long.parseLong(args[++i]);
                case "--dimension" -> dimension = args[++i];
                case "--height" -> height = Double.parseDouble(args[++i]);
                case "--spyglass" -> spyglass = true;
                case "--scroll" -> scroll = Integer.parseInt(args[++i]);
                case "--seed" -> seed = Long.parseLong(args[++i]);
                case "--frames" -> frames = Integer.parseInt(args[++i]);
                case "--config-screen" -> configScreen = true;
                default -> throw new IllegalArgumentException(USAGE);
            }
        }

        class_310 client = startClient(dimension, day * 24000 + time, height, seed);
        entrypoint("client", ClientModInitializer.class).onInitializeClient();
        Astrocraft.reloadResources(new ClasspathResources());

        // Mod Menu makes its factory once at start.
        ModMenuApi modMenu = entrypoint("modmenu", ModMenuApi.class);
        if (configScreen) {
            class_437 screen = modMenu.getModConfigScreenFactory().create(null);
            client.method_1507(screen);
            System.out.println("config screen: " + (screen instanceof ConfigBuilder.ConfigScreen opened ? "opened, categories "
                    + opened.categories.keySet() + ", " + opened.categories.values().stream().mapToInt(Map::size).sum() + " entries"
                    : "not available (enableConfigMenu is off)"));
            if (screen != null) screen.method_25419();
        }

        // The sky is drawn before the player raises the spyglass, which keeps the sky's angle then.
        renderFrame();
        client.field_1724.usingSpyglass = spyglass;
        MixinMouse mouse = new MixinMouse();
        for (int i = 0; i < scroll; i++) mouse.onMouseScroll(0L, 0.0, 1.0, arguments -> null);

        for (int frame = 0; frame < frames; frame++) {
            client.field_1687.method_8435(day * 24000 + time + frame);
            renderFrame();
            if (frame < frames - 1) System.out.println("tick " + client.field_1687.method_8532() + ": " + FrameLog.draws().size() + " draws, "
                    + FrameLog.draws().stream().filter(d -> d.buffer().drawMode().size < 4).mapToInt(d -> d.buffer().vertices().size()).sum()
                    + " line and triangle vertices");
        }

        System.out.println("frame at tick " + client.field_1687.method_8532() + " in " + dimension + ":");
        for (FrameLog.Draw draw : FrameLog.draws()) System.out.println("  " + draw);
        System.out.printf(Locale.ROOT, "lighting: sky %.3f, fog %.3f, blocks %.3f, stars %.3f, sunset altitude %.3f, deep sky %.3f, disks %.3f%n",
                LightingManager.getSkyBrightness(), LightingManager.getFogBrightness(), LightingManager.getBlockBrightness(),
                LightingManager.getStarVisibility(), LightingManager.getSunsetAltitude(), LightingManager.getDeepskyVisibility(),
                LightingManager.getDiskVisibility());
        System.out.printf(Locale.ROOT, "spyglass: %s, zoom %.1f%n", SpyglassManager.isInUse() ? "in use" : "not in use", SpyglassManager.getZoom());
    }
}
