package mod.lwhrvw.astrocraft.config;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.class_437;

public class AstrocraftConfigScreen {

    /**
     * Saving writes through the AutoConfig holder, so AstrocraftConfig must be registered first.
     */
    public static class_437 getMainScreen(class_437 parent) {
        // The screen's categories and entries come from AstrocraftConfig's annotations. Closing the
        // built screen returns to parent.
        return AutoConfig.getConfigScreen(AstrocraftConfig.class, parent).get();
    }

}
