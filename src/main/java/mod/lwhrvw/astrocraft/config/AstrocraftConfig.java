/*
 * Holds every setting of the mod as public fields with defaults, which the AutoConfig library
 * stores under the name astrocraft and turns into a settings screen: Category picks the tab,
 * BoundedDiscrete sets slider ranges, Tooltip sets how many tooltip lines appear,
 * CollapsibleObject shows a nested static class as a foldable group, and Excluded hides a field
 * from the screen only. Nested option classes group related values, and ConfigurablePlanet,
 * ConfigurableStar, ConfigurableDSO and LightingManager.LightingConfig supply the element and
 * group types. The default planets list builds each planet from an orbit and an appearance,
 * attaches moons with addMoons, and tags the Earth and Moon entries with setSpecialID. Entry names
 * in that list, such as Earth and Moon, are the same strings written in observerPlanet and
 * dimensionObservers. Two supplier methods hand the planet and custom-star lists to other code,
 * reading the fields each time they are called.
 */
package mod.lwhrvw.astrocraft.config;

import java.util.List;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

import mod.lwhrvw.astrocraft.LightingManager;
import mod.lwhrvw.astrocraft.deepsky.ConfigurableDSO;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

/**
 * AutoConfig derives the stored file from this name, so changing it makes earlier saved settings
 * load from a different file. The field names below serve as stored keys and translation keys, so
 * renaming a field has the same effect for that one value.
 */
@Config(name = "astrocraft")
public class AstrocraftConfig implements ConfigData {

    /** Sun/Moon: Sky Rotation **/
    public static class SkyRotationOptions {
        /**
         * Each Tooltip count must match the number of tooltip lines provided for the entry, or the
         * screen shows untranslated keys.
         */
        @ConfigEntry.Gui.Tooltip(count = 1)
        public boolean liveMode = false;
        /**
         * An int holds whole degrees only; the screen slider spans -90 to 90 and starts at -30.
         */
        @ConfigEntry.Gui.Tooltip(count = 1)
        @ConfigEntry.BoundedDiscrete(min = -90, max = 90)
        public int latitude = -30;
        /**
         * Whole degrees from -180 to 180, so both ends of the slider describe the same meridian.
         */
        @ConfigEntry.Gui.Tooltip(count = 1)
        @ConfigEntry.BoundedDiscrete(min = -180, max = 180)
        public int longitude = 0;
        @ConfigEntry.Gui.Tooltip(count = 1)
        public boolean globeModeLatitude = false;
        @ConfigEntry.Gui.Tooltip(count = 1)
        public boolean globeModeLongitude = false;
        /**
         * Shown as a foldable group inside the rotation options; the Globe fields carry no bounds,
         * so the screen accepts any double for them.
         */
        @ConfigEntry.Gui.CollapsibleObject
        public Globe globe = new Globe();
    }

    /**
     * Plain doubles with no annotations, edited as free numeric fields inside the collapsible
     * globe group.
     */
    public static class Globe {
        public double meridianX = 0;
        public double equatorZ = 0;
        public double circumference = 65536;
    }

    /**
     * Both rotation and time options sit in the sun/moon tab as separate collapsible groups, and
     * each keeps its own liveMode flag.
     */
    @ConfigEntry.Category("sun/moon")
    @ConfigEntry.Gui.CollapsibleObject
    public SkyRotationOptions skyRotationOptions = new SkyRotationOptions();

    /** Sun/Moon: Planet Time **/
    public static class PlanetTimeOptions {
        /**
         * Tooltip without a count shows one line, the annotation's default.
         */
        @ConfigEntry.Gui.Tooltip
        public boolean liveMode = false;
        /**
         * Excluded, like seedLimit and seedOffset, so these three change only by editing the
         * stored file and never appear on the screen.
         */
        @ConfigEntry.Gui.Excluded
        public boolean useWorldSeed = true;
        @ConfigEntry.Gui.Tooltip(count = 2)
        public double yearLength = 365.25636;
        /**
         * 0 and 360 are both allowed and name the same angle, so the slider has two settings with
         * one meaning.
         */
        @ConfigEntry.Gui.Tooltip(count = 2)
        @ConfigEntry.BoundedDiscrete(min = 0, max = 360)
        public int seasonOffset = 0; // Degrees
        /**
         * A double with no bound, unlike the offsets, so the screen accepts any decimal value
         * here.
         */
        @ConfigEntry.Gui.Tooltip(count = 2)
        public double monthLength = 29.53059;
        @ConfigEntry.Gui.Tooltip(count = 2)
        @ConfigEntry.BoundedDiscrete(min = 0, max = 360)
        public int moonPhaseOffset = 180; // Degrees
        /**
         * Kept off the screen; its default of 18.04 stays in effect unless the stored file holds
         * another value.
         */
        @ConfigEntry.Gui.Excluded
        public double seedLimit = 18.04;
        @ConfigEntry.Gui.Excluded
        public double seedOffset = 50;
    }

    /**
     * Same sun/moon tab as the rotation options, shown as a second foldable group below them.
     */
    @ConfigEntry.Category("sun/moon")
    @ConfigEntry.Gui.CollapsibleObject
    public PlanetTimeOptions planetTimeOptions = new PlanetTimeOptions();

    /** Sun/Moon: Star Appearance **/
    @ConfigEntry.Category("sun/moon")
    @ConfigEntry.Gui.CollapsibleObject
    public ConfigurableStar.ConfigurableAppearance sunAppearance = new ConfigurableStar.ConfigurableAppearance("#ffe992", 4.83);

    /** Sun/Moon: Phenomena **/
    @ConfigEntry.Category("sun/moon")
    public boolean enableEclipses = true;
    /**
     * Stands next to enableEclipses as an independent flag in the same tab; either can be off
     * while the other is on.
     */
    @ConfigEntry.Category("sun/moon")
    public boolean enableSunspots = true;

    /** Sun/Moon: Miscellaneous **/
    @ConfigEntry.Category("sun/moon")
    @ConfigEntry.BoundedDiscrete(min = 1, max = 50)
    @ConfigEntry.Gui.Tooltip
    public int diameterScale = 10;

    /** Planet/Asteroid Settings **/
    @ConfigEntry.Category("planets")
    public boolean enablePlanets = true;
    /**
     * Asteroids have a toggle separate from enablePlanets.
     */
    @ConfigEntry.Category("planets")
    public boolean enableAsteroids = true;
    /**
     * A free-text name rather than a choice list; it is spelled like the display names in planets
     * ("Earth"), not like the special IDs set with setSpecialID ("earth").
     */
    @ConfigEntry.Category("planets")
    @ConfigEntry.Gui.Tooltip(count = 1)
    public String observerPlanet = "Earth";
    /**
     * Tooltip count of 1 means one tooltip line for this toggle.
     */
    @ConfigEntry.Category("planets")
    @ConfigEntry.Gui.Tooltip(count = 1)
    public boolean bigPlanets = false;

    /** Planet/Asteroid List **/
    @ConfigEntry.Category("planets")
    public List<ConfigurablePlanet> planets = List.of(
            new ConfigurablePlanet("Mercury",
                new ConfigurablePlanet.ConfigurableOrbit(0.308, 0.467, 0.240846, 7.005, 48.331, 77.456, 252.251),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 4880, ColorUtils.fromRelativeAlbedo(0xffe4c4, 0.142))),
            new ConfigurablePlanet("Venus",
                new ConfigurablePlanet.ConfigurableOrbit(0.718, 0.728, 0.615198, 3.394, 76.68, 131.564, 181.679),
                new ConfigurablePlanet.ConfigurableAppearance("Smooth", 12104, ColorUtils.fromRelativeAlbedo(0xfffff7, 0.689))),
            new ConfigurablePlanet("Earth",
                new ConfigurablePlanet.ConfigurableOrbit(0.9833, 1.0167, 1, 0, 0, 102.93768, 100.46435),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 12742, ColorUtils.fromRelativeAlbedo(0x2f97ff, 0.434))
            ).setSpecialID("earth")
            .addMoons(new ConfigurablePlanet.ConfigurableMoon("Moon",
                new ConfigurablePlanet.ConfigurableMoonOrbit(362600, 405400, 29.530589, 10.32, 125.04452, 83.35324, 218.31665, 18.5996, 8.8504),
                new ConfigurablePlanet.ConfigurableAppearance("Moon", 3474.8, ColorUtils.fromRelativeAlbedo(0xc3cde5, 1))
            ).setSpecialID("moon")),
            new ConfigurablePlanet("Mars",
                new ConfigurablePlanet.ConfigurableOrbit(1.381, 1.666, 1.88085, 1.85, 49.558, 336.06, 355.433),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 6779, ColorUtils.fromRelativeAlbedo(0xff9f3f, 0.17))
            ).addMoons(new ConfigurablePlanet.ConfigurableMoon("Phobos",
                new ConfigurablePlanet.ConfigurableMoonOrbit(9234, 9518, 0.31891, 1.1, 169.2, 25.5, 215.1, 2.262, 1.132),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 22.16, ColorUtils.fromRelativeAlbedo(0xc3cde5, 0.929))),
            new ConfigurablePlanet.ConfigurableMoon("Deimos",
                new ConfigurablePlanet.ConfigurableMoonOrbit(23500, 23500, 1.262361, 1.8, 54.4, 54.4, 259.4, 54.537, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 12.54, ColorUtils.fromRelativeAlbedo(0xc3cde5, 0.9319999999999999))
            )),
            new ConfigurablePlanet("Jupiter",
                new ConfigurablePlanet.ConfigurableOrbit(4.95, 5.459, 11.862, 1.303, 100.464, 14.331, 34.352),
                new ConfigurablePlanet.ConfigurableAppearance("Banded", 139820, ColorUtils.fromRelativeAlbedo(0xffe99f, 0.538))
            ).addMoons(new ConfigurablePlanet.ConfigurableMoon("Io",
                new ConfigurablePlanet.ConfigurableMoonOrbit(420000, 423400, 1.769861, 0, 99.8, 84.1, 171.0, 0, 1.333),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 3642, ColorUtils.fromRelativeAlbedo(0xffff40, 0.63))),
            new ConfigurablePlanet.ConfigurableMoon("Europa",
                new ConfigurablePlanet.ConfigurableMoonOrbit(664862, 676938, 3.554095, 0.5, 99.4, 89.0, 231.2, 30.202, 1.394),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 3122, ColorUtils.fromRelativeAlbedo(0xc0d7ff, 0.67))),
            new ConfigurablePlanet.ConfigurableMoon("Ganymede",
                new ConfigurablePlanet.ConfigurableMoonOrbit(1070400, 1070400, 7.166389, 0.2, 100.0, 192.4, 30.5, 137.812, 68.301),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 5268, ColorUtils.fromRelativeAlbedo(0xffd7c0, 0.43))),
            new ConfigurablePlanet.ConfigurableMoon("Callisto",
                new ConfigurablePlanet.ConfigurableMoonOrbit(1882700, 1882700, 16.753563, 0.3, 100.1, 52.6, 342.0, 577.264, 277.921),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 4821, ColorUtils.fromRelativeAlbedo(0xe0ffe0, 0.22)))
            ), new ConfigurablePlanet("Saturn",
                new ConfigurablePlanet.ConfigurableOrbit(9.048, 10.124, 29.448, 2.485, 113.666, 93.057, 50.077),
                new ConfigurablePlanet.ConfigurableAppearance("Banded", 116460, ColorUtils.fromRelativeAlbedo(0xcfff9f, 0.499)).addRings()
            ).addMoons(new ConfigurablePlanet.ConfigurableMoon("Mimas",
                new ConfigurablePlanet.ConfigurableMoonOrbit(181000, 189176, 0.94, 1.57, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 396, ColorUtils.fromRelativeAlbedo(0xffffff, 1))),
            new ConfigurablePlanet.ConfigurableMoon("Enceladus",
                new ConfigurablePlanet.ConfigurableMoonOrbit(237948, 239157, 1.37, 0.02, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 504, ColorUtils.fromRelativeAlbedo(0xf0f7ff, 1))),
            new ConfigurablePlanet.ConfigurableMoon("Tethys",
                new ConfigurablePlanet.ConfigurableMoonOrbit(294619, 294675, 1.89, 1.09, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 1062, ColorUtils.fromRelativeAlbedo(0xffffff, 1))),
            new ConfigurablePlanet.ConfigurableMoon("Dione",
                new ConfigurablePlanet.ConfigurableMoonOrbit(377396, 377515, 2.73, 0.02, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 1123, ColorUtils.fromRelativeAlbedo(0xa0c7ff, 1))),
            new ConfigurablePlanet.ConfigurableMoon("Rhea",
                new ConfigurablePlanet.ConfigurableMoonOrbit(527108, 527163, 4.52, 0.35, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 1527, ColorUtils.fromRelativeAlbedo(0xffffff, 1))),
            new ConfigurablePlanet.ConfigurableMoon("Titan",
                new ConfigurablePlanet.ConfigurableMoonOrbit(1186680, 1222000, 15.95, 0.33, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Smooth", 5151, ColorUtils.fromRelativeAlbedo(0xffc790, 0.22))),
            new ConfigurablePlanet.ConfigurableMoon("Hyperion",
                new ConfigurablePlanet.ConfigurableMoonOrbit(1462000, 1500000, 21.28, 0.43, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 270, ColorUtils.fromRelativeAlbedo(0xffffff, 0.3))),
            new ConfigurablePlanet.ConfigurableMoon("Iapetus",
                new ConfigurablePlanet.ConfigurableMoonOrbit(3560820, 3561302, 79.32, 15.47, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 1471, ColorUtils.fromRelativeAlbedo(0xffffff, 0.3)))
            ), new ConfigurablePlanet("Uranus",
                new ConfigurablePlanet.ConfigurableOrbit(18.376, 20.083, 84.02, 0.773, 74.006, 171.005, 313.243),
                new ConfigurablePlanet.ConfigurableAppearance("Smooth", 50724, ColorUtils.fromRelativeAlbedo(0x3fcfff, 0.488)).addRings()
            ).addMoons(new ConfigurablePlanet.ConfigurableMoon("Ariel",
                new ConfigurablePlanet.ConfigurableMoonOrbit(191020, 191240, 2.52, 0.26, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 1158, ColorUtils.fromRelativeAlbedo(0xffffff, 0.39))),
            new ConfigurablePlanet.ConfigurableMoon("Umbriel",
                new ConfigurablePlanet.ConfigurableMoonOrbit(266000, 266300, 4.14, 0.36, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 1169, ColorUtils.fromRelativeAlbedo(0xffffff, 0.18))),
            new ConfigurablePlanet.ConfigurableMoon("Titania",
                new ConfigurablePlanet.ConfigurableMoonOrbit(435840, 436170, 8.71, 0.08, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 1578, ColorUtils.fromRelativeAlbedo(0xffffff, 0.27))),
            new ConfigurablePlanet.ConfigurableMoon("Oberon",
                new ConfigurablePlanet.ConfigurableMoonOrbit(582620, 584020, 13.46, 0.1, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 1523, ColorUtils.fromRelativeAlbedo(0xffffff, 0.23))),
            new ConfigurablePlanet.ConfigurableMoon("Miranda",
                new ConfigurablePlanet.ConfigurableMoonOrbit(129390, 130090, 1.41, 4.22, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 471, ColorUtils.fromRelativeAlbedo(0xffffff, 0.32)))
            ), new ConfigurablePlanet("Neptune",
                new ConfigurablePlanet.ConfigurableOrbit(29.811, 30.333, 164.8, 1.77, 131.783, 44.97, 304.853),
                new ConfigurablePlanet.ConfigurableAppearance("Smooth", 49244, ColorUtils.fromRelativeAlbedo(0x1f7fff, 0.442))
            ).addMoons(new ConfigurablePlanet.ConfigurableMoon("Triton",
                new ConfigurablePlanet.ConfigurableMoonOrbit(354800, 354800, 5.88, 157.0, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 2706, ColorUtils.fromRelativeAlbedo(0x80c7ff, 0.76)))
            ), new ConfigurablePlanet("Pluto",
                new ConfigurablePlanet.ConfigurableOrbit(29.658, 39.482, 247.94, 17.16, 110.299, 224.133, 238.663),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 2376.6, ColorUtils.fromRelativeAlbedo(0xffcfcf, 0.52))
            ).addMoons(new ConfigurablePlanet.ConfigurableMoon("Charon",
                new ConfigurablePlanet.ConfigurableMoonOrbit(17536, 17536, 6.39, 0, 0, 0, 0, 0, 0),
                new ConfigurablePlanet.ConfigurableAppearance("Terrestrial", 1212, ColorUtils.fromRelativeAlbedo(0xffffff, 0.35)))
            )
        );

    /** Star Settings **/
    @ConfigEntry.Category("stars")
    @ConfigEntry.Gui.Tooltip(count = 1)
    @ConfigEntry.BoundedDiscrete(max = 11, min = 3)
    public int magnitudeLimit = 7;
    /**
     * Real and vanilla stars are independent booleans, so both can be on, or both off, at the same
     * time.
     */
    @ConfigEntry.Category("stars")
    public boolean enableRealStars = true;
    @ConfigEntry.Category("stars")
    public boolean enableVanillaStars = false;
    @ConfigEntry.Category("stars")
    public boolean daytimeStars = false;

    /**
     * Shown collapsible in the stars tab through starRenderingOptions; the screen labels it by
     * that field name, not by this class name.
     */
    public static class StarRenderingConfig {
        /**
         * Opacity and saturation are ints bounded 0 to 100 on the slider.
         */
        @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
        public int starOpacity = 80;
        @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
        public int starSaturation = 80;
        /**
         * The three float fields have no bounds, so the screen accepts any value, negatives
         * included; brightnessPower's literal 3 is widened to a float.
         */
        public float baseRadius = 0.35F;
        public float minimumRadius = 0.1F;
        public float brightnessPower = 3;
    }

    /**
     * Renaming this field changes both its stored key and its translation key, even though the
     * class name stays.
     */
    @ConfigEntry.Category("stars")
    @ConfigEntry.Gui.CollapsibleObject
    public StarRenderingConfig starRenderingOptions = new StarRenderingConfig();

    /**
     * Read by getCustomStarSupplier, which hands out an empty list instead of customStars while
     * this is false.
     */
    @ConfigEntry.Category("stars")
    public boolean enableCustomStars = true;
    /**
     * Starts as an empty, unmodifiable List.of, so code must assign a new list rather than add to
     * this default in place.
     */
    @ConfigEntry.Category("stars")
    public List<ConfigurableStar> customStars = List.of();

    /** Deep Sky Object (DSO) Settings **/
    @ConfigEntry.Category("deepsky")
    public boolean enableSkybox = true;
    /**
     * Deep-sky objects and the skybox have separate toggles, so either can show without the other.
     */
    @ConfigEntry.Category("deepsky")
    @ConfigEntry.Gui.Tooltip(count = 1)
    public boolean enableDSO = true;
    /**
     * Bounded 0 to 100 on the slider, with 50 as the starting point.
     */
    @ConfigEntry.Category("deepsky")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int DSOBrightness = 50;

    /**
     * ColorPicker edits the int as a 0xRRGGBB value; 0x9FAFCF is red 0x9F, green 0xAF, blue 0xCF.
     */
    @ConfigEntry.Category("deepsky")
    @ConfigEntry.ColorPicker
    public int skyboxColor = 0x9FAFCF;
    /**
     * Element type comes from the deepsky package, unlike stars and planets, whose types sit in
     * this package; the default is an empty, unmodifiable list.
     */
    @ConfigEntry.Category("deepsky")
    public List<ConfigurableDSO> customDSOs = List.of();

    /** Miscellaneous Object Settings **/
    @ConfigEntry.Category("misc")
    public boolean enableComets = true;

    @ConfigEntry.Category("misc")
    public boolean enableMeteors = true;
    /**
     * Slider from 0 to 1000, so a count of zero is allowed.
     */
    @ConfigEntry.Category("misc")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 1000)
    public int totalMeteors = 100;
    /**
     * Bounded 0 to 100 on its own; nothing in this class ties it to totalMeteors.
     */
    @ConfigEntry.Category("misc")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
    public int sporadicMeteors = 6;

    /**
     * Slider range -64 to 320; the default of 128 sits inside it.
     */
    @ConfigEntry.Category("misc")
    @ConfigEntry.BoundedDiscrete(min = -64, max = 320)
    public int spaceStart = 128;
    /**
     * Zero is inside the allowed range of 0 to 512.
     */
    @ConfigEntry.Category("misc")
    @ConfigEntry.BoundedDiscrete(min = 0, max = 512)
    public int spaceScale = 64;

    /** Overlay Settings **/
    @ConfigEntry.Category("overlay")
    public boolean showConstellations = false;
    /**
     * The overlay flags are independent booleans, all off by default.
     */
    @ConfigEntry.Category("overlay")
    public boolean showEquatorialGrid = false;
    @ConfigEntry.Category("overlay")
    public boolean showEquator = false;
    @ConfigEntry.Category("overlay")
    public boolean showEcliptic = false;
    @ConfigEntry.Category("overlay")
    public boolean showZodiac = false;

    /** Advanced Settings **/
    @ConfigEntry.Category("advanced")
    @ConfigEntry.Gui.Tooltip(count = 1)
    @ConfigEntry.Gui.Excluded
    public boolean legacyMoon = false;
    /**
     * Excluded from the screen together with legacyMoon, so the LegacyMoon values come only from
     * the stored file.
     */
    @ConfigEntry.Category("advanced")
    @ConfigEntry.Gui.CollapsibleObject
    @ConfigEntry.Gui.Excluded
    public LegacyMoon legacyMoonOptions = new LegacyMoon();
    /**
     * RequiresRestart makes the screen flag that a change here takes effect only after the game
     * restarts.
     */
    @ConfigEntry.Category("advanced")
    @ConfigEntry.Gui.Tooltip(count = 1)
    @ConfigEntry.Gui.RequiresRestart
    public boolean enableConfigMenu = true;
    /**
     * An unbounded int with a two-line tooltip; the screen accepts any value, zero and negatives
     * included.
     */
    @ConfigEntry.Category("advanced")
    @ConfigEntry.Gui.Tooltip(count = 2)
    public int updateTime = 1200;
    @ConfigEntry.Category("advanced")
    public boolean updateInterpolation = true;
    /**
     * The group's fields are defined in LightingManager.LightingConfig and shown collapsible in
     * the advanced tab.
     */
    @ConfigEntry.Category("advanced")
    @ConfigEntry.Gui.CollapsibleObject
    public LightingManager.LightingConfig lightingOptions = new LightingManager.LightingConfig();
    @ConfigEntry.Category("advanced")
    public boolean enableSpyglassCulling = true;
    @ConfigEntry.Category("advanced")
    @ConfigEntry.Gui.Tooltip
    public boolean enableSpyglassZoom = true;
    /**
     * A double with no bound, so any step size can be entered.
     */
    @ConfigEntry.Category("advanced")
    public double gridStep = 5;
    /**
     * debugX, debugY and debugZ are plain doubles defaulting to zero, editable from the advanced
     * tab.
     */
    @ConfigEntry.Category("advanced")
    public double debugX = 0;
    @ConfigEntry.Category("advanced")
    public double debugY = 0;
    @ConfigEntry.Category("advanced")
    public double debugZ = 0;
    /**
     * Starts at -3, while cometBonus starts at 0; both accept any double.
     */
    @ConfigEntry.Category("advanced")
    public double asteroidBonus = -3;
    @ConfigEntry.Category("advanced")
    public double cometBonus = 0;

    /** Dimension/observer assignments, by dimension ID */
    public static class DimensionObserver {
        /**
         * Public and non-final so the serializer and the list editor can set them directly.
         */
        public String dimension;
        public String observer;

        /**
         * Used by the default dimensionObservers entry to pair a dimension ID with an observer
         * name.
         */
        public DimensionObserver(String dimension, String observer) {
            this.dimension = dimension;
            this.observer = observer;
        }

        /**
         * Gives a newly added entry an empty dimension ID and the observer Earth.
         */
        public DimensionObserver() {
            this("", "Earth");
        }
    }

    /**
     * The default maps the nether to "Moon", the display name of Earth's moon in planets; the list
     * is unmodifiable, so edits must replace it.
     */
    @ConfigEntry.Category("advanced")
    public List<DimensionObserver> dimensionObservers = List.of(new DimensionObserver("minecraft:nether", "Moon"));

    /**
     * vanillaSun and vanillaMoon are separate flags, both off by default.
     */
    @ConfigEntry.Category("advanced")
    public boolean vanillaSun = false;
    @ConfigEntry.Category("advanced")
    public boolean vanillaMoon = false;

    /** Legacy Moon Settings **/
    public static class LegacyMoon {
        @ConfigEntry.Category("advanced")
        @ConfigEntry.Gui.Tooltip(count = 1)
        public double monthLength = 8.0;
        @ConfigEntry.Category("advanced")
        @ConfigEntry.Gui.Tooltip(count = 1)
        public boolean enableMovement = true;
        @ConfigEntry.Category("advanced")
        public double moonInclination = 12.875;
        @ConfigEntry.Category("advanced")
        public boolean enableEclipses = false;
        @ConfigEntry.Category("advanced")
        public boolean hideNewMoon = true;
        /**
         * sunLight and moonLight are sliders from 0 to 100, defaulting to 100 and 20.
         */
        @ConfigEntry.Category("advanced")
        @ConfigEntry.BoundedDiscrete(max = 100, min = 0)
        public int sunLight = 100;
        @ConfigEntry.Category("advanced")
        @ConfigEntry.BoundedDiscrete(max = 100, min = 0)
        public int moonLight = 20;
    }

    /** Suppliers for the configurable lists */

    public Supplier<List<? extends Object>> getPlanetSupplier() {
        // The lambda reads this.planets on each get, so a list assigned later, such as after the
        // screen saves, is seen without asking for a new supplier.
        return () -> this.planets;
    }

    /**
     * Widens the element type to Object so callers can treat it like the planet supplier.
     */
    public Supplier<List<? extends Object>> getCustomStarSupplier() {
        // Checks enableCustomStars on every get; switching it off makes later calls return an
        // empty list while customStars itself stays unchanged.
        return () -> this.enableCustomStars ? this.customStars : List.of();
    }

}
