package mod.lwhrvw.astrocraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import launcher.ClasspathResources;
import launcher.FrameLog;
import launcher.Launcher;

import me.shedaniel.autoconfig.AutoConfig;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_310;
import net.minecraft.class_638;

import org.joml.Vector3f;

/**
 * Starts the mod once, as the launcher does (from a fresh config folder), and gives tests frames
 * of the sky. reset() brings back the default config, world and player after each test.
 */
public final class Sky {
    public static final class_310 CLIENT;
    /**
     * A fresh config object holds the defaults that reset() copies back.
     */
    private static final AstrocraftConfig DEFAULTS = new AstrocraftConfig();

    static {
        // Deletes the config folder so the mod starts from its own defaults. Reverse order empties
        // each directory before deleting it.
        try (Stream<Path> files = Files.exists(Path.of("config")) ? Files.walk(Path.of("config")) : Stream.empty()) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
            // The client exists before the entrypoint runs, and resources load only after both.
            CLIENT = Launcher.startClient("minecraft:overworld", 18000, 64, 0);
            Launcher.entrypoint("client", ClientModInitializer.class).onInitializeClient();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Astrocraft.reloadResources(new ClasspathResources());
    }

    /** Copies the defaults into the live config in place, since renderers hold its parts. */
    private static void copyInto(Object target, Object source) throws IllegalAccessException {
        for (Field field : target.getClass().getFields()) {
            // Only instance fields are copied.
            if (Modifier.isStatic(field.getModifiers())) continue;
            Object value = field.get(source), current = field.get(target);
            // The mod's nested config objects are filled in place, so references to them stay
            // valid. Every other field, lists included, takes the default's value.
            if (current != null && current.getClass().getName().startsWith("mod.")) copyInto(current, value);
            else field.set(target, value);
        }
    }

    public static void reset() {
        try {
            copyInto(Astrocraft.CONFIG, DEFAULTS);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        world("minecraft:overworld", 18000);
        CLIENT.field_1724.method_5814(0, 64, 0);
        CLIENT.field_1724.usingSpyglass = false;
        // Resources reload before save(), so the restored config is applied last.
        Astrocraft.reloadResources(new ClasspathResources());
        save();
    }

    /** Saves the config as the config screen does, which applies it. */
    public static void save() {
        AutoConfig.getConfigHolder(AstrocraftConfig.class).save();
    }

    public static void world(String dimension, long time) {
        // Each call builds a new class_638 for the dimension.
        CLIENT.field_1687 = new class_638(dimension);
        CLIENT.field_1687.method_8435(time);
    }

    public static void time(long time) {
        CLIENT.field_1687.method_8435(time);
    }

    /** The draws of one frame at the current time. */
    public static List<FrameLog.Draw> frame() {
        Launcher.renderFrame();
        // Copies the logged draws, so the returned list stays fixed for this frame.
        return List.copyOf(FrameLog.draws());
    }

    public static List<FrameLog.Draw> draws(Predicate<FrameLog.Draw> filter) {
        return frame().stream().filter(filter).toList();
    }

    /** The star buffers in drawing order: static (when real stars are on), dynamic, vanilla (when on), live. */
    public static List<FrameLog.Draw> starBuffers() {
        return draws(FrameLog.Draw::isVertexBuffer);
    }

    public static Predicate<FrameLog.Draw> texture(String path) {
        // Matches any part of the path, so "skybox" also matches "skybox-noisy/" and
        // "skybox-smooth/".
        return draw -> draw.textureId() != null && draw.textureId().method_12832().contains(path);
    }

    public static int lineVertices(List<FrameLog.Draw> draws) {
        // Draw mode size 2 marks line draws, and each line counts two vertices.
        return draws.stream().filter(d -> d.buffer().drawMode().size == 2).mapToInt(d -> d.buffer().vertices().size()).sum();
    }

    /** The centre of each quad of a draw, in the frame the draw's vertices are given. */
    public static List<Vector3f> quadCentres(FrameLog.Draw draw) {
        List<Vector3f> centres = new java.util.ArrayList<>();
        // Vertices are taken four at a time. A trailing group of fewer than four is dropped.
        for (int i = 0; i + 4 <= draw.buffer().vertices().size(); i += 4) {
            Vector3f centre = new Vector3f();
            for (int k = i; k < i + 4; k++) centre.add(draw.buffer().vertices().get(k).position());
            centres.add(centre.div(4f));
        }
        return centres;
    }

    /** A point of the celestial sphere in the equatorial frame, as StarRenderer places stars. */
    public static Vector3f equatorial(double rightAscension, double declination) {
        double ra = Math.toRadians(rightAscension), de = Math.toRadians(declination);
        // RA 0, Dec 0 falls on +y, Dec 90 on -x and RA 90 on -z. The point is then scaled out to
        // the sky's depth.
        return new Vector3f((float)-Math.sin(de), (float)(Math.cos(de) * Math.cos(ra)), (float)(-Math.cos(de) * Math.sin(ra))).mul(SkyRenderer.DEPTH);
    }
}
