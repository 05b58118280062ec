// Stand-in for Cloth Config's ConfigBuilder: builds a config screen of categories and entries that,
// when closed, saves and returns to its parent. An entry takes the value typed into it as text.
package me.shedaniel.clothconfig2.api;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_437;

public class ConfigBuilder {
    private class_437 parent;
    private Runnable savingRunnable = () -> {};
    private final Map<String, Map<String, Entry>> categories = new LinkedHashMap<>();

    /** An entry of the screen: a field of the config object or of one of its nested objects. */
    public record Entry(Object owner, Field field) {
        public void set(String text) throws IllegalAccessException {
            Class<?> type = field.getType();
            // Types other than boolean, int, float and double get the raw text, so field.set
            // throws for any non-String field of another type.
            field.set(owner, type == boolean.class ? Boolean.parseBoolean(text) : type == int.class ? Integer.parseInt(text)
                    : type == float.class ? Float.parseFloat(text) : type == double.class ? (Object)Double.parseDouble(text) : text);
        }
    }

    /** The stand-in's screen: its entries by category, then by the field's path. */
    public static class ConfigScreen extends class_437 {
        private final class_437 parent;
        private final Runnable saving;
        public final Map<String, Map<String, Entry>> categories;

        ConfigScreen(class_437 parent, Runnable saving, Map<String, Map<String, Entry>> categories) {
            this.parent = parent;
            this.saving = saving;
            this.categories = categories;
        }

        @Override
        public void method_25419() {
            saving.run();
            class_310.method_1551().method_1507(parent);
        }
    }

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

    /**
     * Cloth keys categories by a Text and returns a ConfigCategory, but this stub keys them by
     * String and returns the entry map.
     */
    public Map<String, Entry> getOrCreateCategory(String name) {
        return categories.computeIfAbsent(name, key -> new LinkedHashMap<>());
    }

    public class_437 build() {
        return new ConfigScreen(parent, savingRunnable, categories);
    }
}
