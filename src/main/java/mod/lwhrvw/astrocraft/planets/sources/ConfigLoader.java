package mod.lwhrvw.astrocraft.planets.sources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import mod.lwhrvw.astrocraft.config.ConfigurablePlanet;
import mod.lwhrvw.astrocraft.config.ConfigurableStar;
import mod.lwhrvw.astrocraft.planets.Body;

/*
    The Config Loader
    -----------------

    This class manages the loading of configurable planets and stars.  It can handle individual
    entries as well as lists of planets and stars, read from suppliers each time the bodies are
    requested.

    Each entry to a config loader requires a mount point, the ID of the body it is attached to.
    When planets are added, any moons they contain are loaded with that planet as the mount point.
    When stars are added, their companion stars and any attached planets are loaded with that star
    as the mount point.
 */

public class ConfigLoader implements Source {
    /**
     * Maps each supplier to the mount ID it is loaded under. Because suppliers are the keys,
     * mounting the same supplier again replaces its mount.
     */
    private HashMap<Supplier<Object>,String> configEntries;
    private HashMap<Supplier<List<? extends Object>>,String> configListEntries;

    public ConfigLoader() {
        configEntries = new HashMap<>();
        configListEntries = new HashMap<>();
    }


    /**
     * Adds a single config entry. This returns the loader so calls can be chained.
     */
    public ConfigLoader mount(Supplier<Object> supplier, String mount) {
        configEntries.put(supplier, mount);
        return this;
    }


    /**
     * Adds a supplier of a list of entries; every element in the list shares the same mount.
     */
    public ConfigLoader mountList(Supplier<List<? extends Object>> supplier, String mount) {
        configListEntries.put(supplier, mount);
        return this;
    }


    @Override
    public Iterable<Body> getBodies() {
        ArrayList<Body> bodies = new ArrayList<>();
        for(Supplier<Object> supplier : configEntries.keySet()) {
            Object config = supplier.get();
            String mount = configEntries.get(supplier);
            loadEntry(bodies, config, mount, null);
        } for(Supplier<List<? extends Object>> supplier : configListEntries.keySet()) {
            List<? extends Object> configList = supplier.get();
            String mount = configListEntries.get(supplier);
            for(Object config : configList) {
                loadEntry(bodies, config, mount, null);
            }
        }
        return bodies;
    }


    /**
     * Recursively adds a body and its children to the list. The parent is always added before its
     * children. Config objects of any unrecognised type are ignored without notice. The primary
     * argument is only used for moons, which need the parent planet's config.
     */
    public void loadEntry(List<Body> bodies, Object config, String mount, Object primary) {
        if(config instanceof ConfigurablePlanet) {

            // Generate the original planet and prepare its satellites for loading

            ConfigurablePlanet planet = (ConfigurablePlanet) config;
            Body body = planet.genPlanet(mount);
            bodies.add(body);
            for(ConfigurablePlanet.ConfigurableMoon moon : planet.moons) {
                // Moons mount on the generated planet's ID and receive the planet config as their
                // primary.
                loadEntry(bodies, moon, body.getID(), config);
            }
        } else if(config instanceof ConfigurablePlanet.ConfigurableMoon) {
            ConfigurablePlanet.ConfigurableMoon moon = (ConfigurablePlanet.ConfigurableMoon) config;
            // The moon case expects the primary to be a ConfigurablePlanet. Entries that arrive
            // through getBodies pass null here.
            Body body = moon.genPlanet(mount, (ConfigurablePlanet) primary);
            bodies.add(body);
        } else if(config instanceof ConfigurableStar) {

            // Generate the original star and prepare its companions and planets for loading

            ConfigurableStar star = (ConfigurableStar) config;
            Body body = star.genStar(mount);
            bodies.add(body);
            for(ConfigurablePlanet planet : star.planets) {
                loadEntry(bodies, planet, body.getID(), null);
            }
            for(ConfigurableStar.ConfigurableCompanion companion : star.companions) {
                loadEntry(bodies, companion, body.getID(), null);
            }
        } else if(config instanceof ConfigurableStar.ConfigurableCompanion) {
            ConfigurableStar.ConfigurableCompanion star = (ConfigurableStar.ConfigurableCompanion) config;
            Body body = star.genStar(mount);
            bodies.add(body);
            for(ConfigurablePlanet planet : star.planets) {
                loadEntry(bodies, planet, body.getID(), null);
            }
            for(ConfigurableStar.ConfigurableCompanion companion : star.companions) {
                loadEntry(bodies, companion, body.getID(), null);
            }
        }
    }
}
