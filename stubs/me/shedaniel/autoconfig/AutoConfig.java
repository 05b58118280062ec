// Stand-in for AutoConfig's AutoConfig: registers config classes, hands out their holders and builds
// their config screens from the fields' annotations.
package me.shedaniel.autoconfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;
import me.shedaniel.clothconfig2.api.ConfigBuilder;

import net.minecraft.class_437;

public class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> holders = new HashMap<>();

    public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> factory) {
        if (holders.containsKey(configClass)) throw new IllegalStateException("Config '" + configClass + "' already registered");
        // A class without @Config reaches the factory with a null definition in this stub, unlike
        // AutoConfig, which refuses such a class at registration.
        ConfigHolder<T> holder = new ConfigHolder<>(factory.create(configClass.getAnnotation(Config.class), configClass));
        holders.put(configClass, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
        if (!holders.containsKey(configClass)) throw new RuntimeException("Config '" + configClass + "' has not been registered");
        return (ConfigHolder<T>)holders.get(configClass);
    }

    /** A screen with a category per @Category, collapsible objects' fields in place and @Excluded fields left out; closing it saves. */
    public static <T extends ConfigData> Supplier<class_437> getConfigScreen(Class<T> configClass, class_437 parent) {
        ConfigHolder<T> holder = getConfigHolder(configClass);
        return () -> {
            ConfigBuilder builder = ConfigBuilder.create().setParentScreen(parent).setSavingRunnable(holder::save);
            addEntries(builder, "default", "", holder.getConfig());
            return builder.build();
        };
    }

    private static void addEntries(ConfigBuilder builder, String category, String prefix, Object owner) {
        for (Field field : owner.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(ConfigEntry.Gui.Excluded.class)) continue;
            ConfigEntry.Category own = field.getAnnotation(ConfigEntry.Category.class);
            String fieldCategory = prefix.isEmpty() && own != null ? own.value() : category;
            if (!field.isAnnotationPresent(ConfigEntry.Gui.CollapsibleObject.class)) {
                builder.getOrCreateCategory(fieldCategory).put(prefix + field.getName(), new ConfigBuilder.Entry(owner, field));
                continue;
            }
            try {
                addEntries(builder, fieldCategory, prefix + field.getName() + ".", field.get(owner));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
