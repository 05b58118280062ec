/*
 * Builds the tree of celestial bodies, picks the observer, and turns world or wall-clock time into
 * planet time. loadDynamics fills sources from a list file. loadSources then collects bodies from
 * builtinSources and sources, records their aliases, inserts the bodies into root level by level
 * by depth, and calls chooseObserver. chooseObserver sets obsBody, obsMount and sun, which the
 * getters and renderAll read, so loadSources must run before them. All state is static and shared
 * by every caller.
 */
package mod.lwhrvw.astrocraft.planets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.MathFuncs;
import mod.lwhrvw.astrocraft.config.AstrocraftConfig;
import mod.lwhrvw.astrocraft.planets.position.Rotator;
import mod.lwhrvw.astrocraft.planets.position.Static;
import mod.lwhrvw.astrocraft.planets.sources.CometGenerator;
import mod.lwhrvw.astrocraft.planets.sources.ConfigLoader;
import mod.lwhrvw.astrocraft.planets.sources.EssentialBodies;
import mod.lwhrvw.astrocraft.planets.sources.JsonLoader;
import mod.lwhrvw.astrocraft.planets.sources.Source;
import mod.lwhrvw.astrocraft.planets.sources.SunLoader;

import net.minecraft.class_310;
import net.minecraft.class_3300;

import org.joml.Vector3d;

/**
 * Bodies from builtinSources are queued ahead of the loaded sources, so at each depth they are put
 * into the tree first.
 */
public class PlanetManager extends MathFuncs {
    private static List<Source> builtinSources = List.of(new SunLoader(), new EssentialBodies());
    /**
     * Cleared at the start of each loadDynamics call, so it only holds the entries from the latest
     * list plus the ConfigLoader appended at the end.
     */
    private static ArrayList<Source> sources = new ArrayList<>();

    /**
     * Maps a normalized alias to a body ID, and chooseObserver tries this map before searching the
     * tree. A repeated alias keeps only the ID registered last.
     */
    private static HashMap<String, String> aliases = new HashMap<>();
    public static void addAlias(String alias, String id) {
        aliases.put(alias, id);
    }
    /**
     * Returns an empty string when field_1687 is null. Otherwise the first dimensionObservers
     * entry whose dimension matches the current dimension ID wins, and observerPlanet is the
     * fallback.
     */
    private static String getObserverID() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return "";
        String dimensionID = client.field_1687.method_40134().method_55840();
        // Find and return dimension specific observer if exists
        for (AstrocraftConfig.DimensionObserver dimObs: Astrocraft.CONFIG.dimensionObservers) {
            if (dimObs.dimension.equals(dimensionID)) return dimObs.observer;
        }
        return Astrocraft.CONFIG.observerPlanet;
    }

    /**
     * queue and nextQueue hold the bodies still waiting for insertion while loadSources runs.
     */
    private static ArrayList<Body> queue;
    private static ArrayList<Body> nextQueue;
    private static Body root;
    private static StarBody sun;
    private static Body obsMount;
    private static Body obsBody;

    /**
     * Parses a string of the form name@type:args. For example, "Red Planet@type:1.5,2" gives
     * bodyName "red-planet", mountType "type" and mountArgs [1.5, 2]. Without "@" the mount type
     * is "default".
     */
    private static void chooseObserver() {
        String obsID = getObserverID();
        String[] split = obsID.split("@", 2);
        String bodyName = split[0].toLowerCase().replace(' ', '-');
        String bodyID = aliases.get(bodyName);
        Body body = root.findChild(bodyID != null ? bodyID : bodyName);
        // Falls back to sun.earth when the name matches nothing. If that is missing too, the
        // earlier obsBody, obsMount and sun are kept unchanged.
        if (body == null) body = root.findChild("sun.earth");
        if (body == null) return;

        String mountID = "default";
        if (split.length > 1) mountID = split[1];
        String[] mountSplit = mountID.split(":", 2);
        String mountType = mountSplit[0];
        double[] mountArgs = new double[0];
        // A malformed argument leaves the mount with no arguments, so the observer is still placed.
        try {
            if (mountSplit.length > 1) mountArgs = Arrays.stream(mountSplit[1].split(",")).mapToDouble(Double::parseDouble).toArray();
        } catch (NumberFormatException e) {
            Astrocraft.log("Unable to read mount arguments: " + mountID);
        }

        obsBody = body;
        obsMount = body.genMount(mountType, mountArgs);

        // Walks up through the parents to the nearest StarBody, so the sun is the star this body
        // belongs to. If there is none, the body with ID "sun" is used.
        Body obsSun = obsBody;
        while (obsSun != null && !(obsSun instanceof StarBody)) obsSun = obsSun.getParent();

        sun = obsSun != null ? ((StarBody)obsSun) : (StarBody)root.findChild("sun");
    }

    /**
     * Each line is cut at "#" and split on whitespace. "json path" adds a JsonLoader when loadFile
     * returns non-null, and "comet-generator a b c" builds a CometGenerator from three words.
     * Other lines are ignored, and an exception only logs that line. The ConfigLoader is appended
     * even after an IOException.
     */
    public static void loadDynamics(class_3300 resources, InputStream stream) {
        sources.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            for (String line; (line = reader.readLine()) != null;) {
                try {
                    String[] words = line.split("#")[0].split("\\s+");
                    if (words.length >= 2 && words[0].equals("json")) {
                        JsonLoader loader = JsonLoader.loadFile(resources, words[1]);
                        if (loader != null) sources.add(loader);
                    } else if (words.length >= 4 && words[0].equals("comet-generator")) {
                        sources.add(CometGenerator.buildWithArgs(words[1], words[2], words[3]));
                    }
                } catch (Exception e) {
                    Astrocraft.log("Unable to load: " + line);
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        sources.add((new ConfigLoader())
                .mountList(Astrocraft.CONFIG.getPlanetSupplier(), "sun")
                .mountList(Astrocraft.CONFIG.getCustomStarSupplier(), "custom-star")
        );
    }

    /**
     * Rebuilds from scratch. It clears the aliases, detaches the old tree's children, and creates
     * a new root holding the two star namespaces before the queued bodies go in.
     */
    public static void loadSources() {
        aliases.clear();
        if (root != null) root.removeChildren();

        root = new Body("", new Static(0, 0, 0));
        Body stars = new Namespace("star", new Rotator(new Static(0, 0, 0), 23.45, 0, 0), () -> Astrocraft.CONFIG.enableRealStars);
        root.putChild(stars.getID(), stars);
        Body customStars = new Namespace("custom-star", new Rotator(new Static(0, 0, 0), 23.45, 0, 0), () -> Astrocraft.CONFIG.enableCustomStars);
        root.putChild(customStars.getID(), customStars);

        nextQueue = new ArrayList<>();
        for (Source source: builtinSources) {
            for (Body body: source.getBodies()) {
                nextQueue.add(body);
                for (String alias: body.getAliases()) addAlias(alias, body.getID());
            }
        }
        for (Source source: sources) {
            for (Body body : source.getBodies()) {
                nextQueue.add(body);
                for (String alias : body.getAliases()) addAlias(alias, body.getID());
            }
        }
        int depth = 0;

        // Each pass inserts the bodies whose depth is at most the current depth and defers the
        // rest, so a parent is placed before its children. For bodies with depths 0, 2 and 1, pass
        // 0 inserts the first, pass 1 the third and pass 2 the second.
        while (nextQueue.size() > 0) {
            queue = nextQueue;
            nextQueue = new ArrayList<>();
            for (Body body: queue) {
                if (body.getDepth() > depth) nextQueue.add(body);
                else root.putChild(body.getID(), body);
            }
            depth++;
        }

        // Must come after the tree is complete, because it searches root for the observer and its
        // star.
        chooseObserver();
    }

    /**
     * worldTime is world ticks divided by 24000 and by yearLength. For example, 48000 ticks with
     * yearLength 2 adds 1.0 to the seed time. liveMode ignores both and uses wall-clock seconds
     * with a fixed offset and scale.
     */
    public static double getPlanetTime() {
        double worldTime = Astrocraft.getWorldTime() / 24000.0 / Astrocraft.CONFIG.planetTimeOptions.yearLength;
        double seedTime = Astrocraft.getSeedTime();
        double liveTime = (System.currentTimeMillis() / 1000.0 - 946728000 + 64) / 31556941.1136;
        return Astrocraft.CONFIG.planetTimeOptions.liveMode ? liveTime : seedTime + worldTime;
    }

    /**
     * Uses the same scaling as worldTime, applied to updateTime ticks.
     */
    public static double getUpdateInterval() {
        return Astrocraft.CONFIG.updateTime / 24000.0 / Astrocraft.CONFIG.planetTimeOptions.yearLength;
    }

    /**
     * Returns the x component of the sun's angular position seen from obsBody, or 0 before any sun
     * has been chosen.
     */
    public static double getTropicalAngle() {
        if (sun == null) return 0.0;
        return sun.getAngularPosition(obsBody, getPlanetTime()).x;
    }

    public static Vector3d getSunPosition() {
        if (sun == null) return null;
        return sun.getPosition(getPlanetTime());
    }

    public static Vector3d getObserverPosition() {
        return obsMount.getPosition(getPlanetTime());
    }

    /**
     * init runs before the null check, so the previous frame's renders are cleared even when
     * nothing is drawn. compile then sorts what renderTree collected.
     */
    public static void renderAll() {
        double time = getPlanetTime();
        PlanetRenderer.init();

        if (obsMount == null || sun == null) return;
        root.renderTree(sun, obsMount, time);

        PlanetRenderer.compile();
    }
}
