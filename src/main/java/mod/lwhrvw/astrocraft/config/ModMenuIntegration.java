package mod.lwhrvw.astrocraft.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import mod.lwhrvw.astrocraft.Astrocraft;

/**
 * Mod Menu's entrypoint. Mod Menu asks once at start, so enableConfigMenu needs a restart.
 */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Otherwise Mod Menu's default factory is used.
        return Astrocraft.CONFIG.enableConfigMenu ? AstrocraftConfigScreen::getMainScreen : ModMenuApi.super.getModConfigScreenFactory();
    }
}
