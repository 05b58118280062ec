/*
 * Covers start-up and the Mod Menu config screen. Rendering a frame through Sky.time brings up the
 * client entrypoint, which must register AstrocraftConfig with AutoConfig and write
 * config/astrocraft.json; the test reads that file back with Gson to check the defaults. The
 * second test builds the Mod Menu entrypoint as Fabric would, opens its screen, sets one entry and
 * closes it. It then expects the file, the star buffer and the open screen to change.
 */
package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;
import java.nio.file.Path;

import launcher.Launcher;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.clothconfig2.api.ConfigBuilder;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig;

import net.minecraft.class_437;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartTest {
    private static final Path FILE = Path.of("config", "astrocraft.json");

    @AfterEach
    void reset() {
        Sky.reset();
    }

    @Test
    void entrypointRegistersTheConfigWrittenWithItsDefaults() throws Exception {
        Sky.time(18000);
        // assertSame checks that the holder returns the very object in Astrocraft.CONFIG, so edits
        // made there are what AutoConfig saves.
        assertSame(Astrocraft.CONFIG, AutoConfig.getConfigHolder(AstrocraftConfig.class).getConfig());
        AstrocraftConfig read = new Gson().fromJson(Files.readString(FILE), AstrocraftConfig.class);
        assertEquals(7, read.magnitudeLimit);
        assertEquals(-30, read.skyRotationOptions.latitude);
        assertEquals("Earth", read.observerPlanet);
        // Index 2 of the default planet list is Earth, and the Moon is its first moon.
        assertEquals("earth", read.planets.get(2).specialID);
        assertEquals("Moon", read.planets.get(2).moons.get(0).name);
        assertEquals("minecraft:nether", read.dimensionObservers.get(0).dimension);
    }

    @Test
    void closingTheConfigScreenSavesAndAppliesTheConfig() throws Exception {
        class_437 parent = new class_437();
        // The factory receives the parent, and the screen must hand control back to it when
        // closed.
        class_437 screen = Launcher.entrypoint("modmenu", ModMenuApi.class).getModConfigScreenFactory().create(parent);
        Sky.CLIENT.method_1507(screen);
        // This is the star count under the default limit of 7, taken before the edit.
        int stars = Sky.starBuffers().get(0).primitives();

        ((ConfigBuilder.ConfigScreen)screen).categories.get("stars").get("magnitudeLimit").set("4");
        // Closing the screen is the step that must write the file and apply the new limit.
        screen.method_25419();

        assertSame(parent, Sky.CLIENT.field_1755);
        assertEquals(4, new Gson().fromJson(Files.readString(FILE), AstrocraftConfig.class).magnitudeLimit);
        // A limit of 4 must leave fewer than a quarter of the stars drawn before.
        assertTrue(Sky.starBuffers().get(0).primitives() < stars / 4);
    }
}
