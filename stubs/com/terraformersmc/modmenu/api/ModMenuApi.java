// Stand-in for Mod Menu's ModMenuApi: the entrypoint Mod Menu asks for a mod's config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
