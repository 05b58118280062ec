// Stand-in for Cloth Config's ConfigBuilder: builds a config screen that, when closed, saves and
// returns to its parent. The stand-in screen shows no entries.
package me.shedaniel.clothconfig2.api;

import net.minecraft.class_310;
import net.minecraft.class_437;

public class ConfigBuilder {
    private class_437 parent;
    private Runnable savingRunnable = () -> {};

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(class_437 parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public class_437 build() {
        class_437 parent = this.parent;
        Runnable saving = this.savingRunnable;
        return new class_437() {
            @Override
            public void method_25419() {
                saving.run();
                class_310.method_1551().method_1507(parent);
            }
        };
    }
}
