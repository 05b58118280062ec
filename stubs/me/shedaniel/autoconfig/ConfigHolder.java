// Stand-in for AutoConfig's ConfigHolder: the live config object, saved through its serializer.
package me.shedaniel.autoconfig;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.autoconfig.event.ConfigSerializeEvent;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public class ConfigHolder<T extends ConfigData> {
    private final ConfigSerializer<T> serializer;
    private final List<ConfigSerializeEvent.Save<T>> saveListeners = new ArrayList<>();
    private T config;

    ConfigHolder(ConfigSerializer<T> serializer) {
        this.serializer = serializer;
        try {
            config = serializer.deserialize();
        } catch (Exception e) {
            e.printStackTrace();
            config = serializer.createDefault();
        }
    }

    public T getConfig() {
        return config;
    }

    public void save() {
        try {
            serializer.serialize(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listener results are ignored here, whereas in AutoConfig a FAIL result stops the save.
        for (ConfigSerializeEvent.Save<T> listener : saveListeners) listener.onSave(this, config);
    }

    public void registerSaveListener(ConfigSerializeEvent.Save<T> listener) {
        saveListeners.add(listener);
    }
}
