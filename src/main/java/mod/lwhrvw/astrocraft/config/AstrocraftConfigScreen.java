package mod.lwhrvw.astrocraft.config;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.clothconfig2.api.ConfigBuilder;

import net.minecraft.class_437;

public class AstrocraftConfigScreen {

    /**
     * Saving writes through the AutoConfig holder, so AstrocraftConfig must be registered first.
     */
    public static class_437 getMainScreen(class_437 parent) {
        // Closing the built screen returns to parent.
        ConfigBuilder builder = ConfigBuilder.create().setParentScreen(parent);

        builder.setSavingRunnable(() -> {
            AutoConfig.getConfigHolder(AstrocraftConfig.class).save();
        });

        return builder.build();
    }

}
