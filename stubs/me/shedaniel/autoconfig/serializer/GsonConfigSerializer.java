// Stand-in for AutoConfig's GsonConfigSerializer: the config as JSON in config/<name>.json,
// relative to the game's folder (the working directory).
package me.shedaniel.autoconfig.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

public class GsonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Path path;
    private final Class<T> configClass;

    public GsonConfigSerializer(Config definition, Class<T> configClass) {
        this.path = Path.of("config", definition.name() + ".json");
        this.configClass = configClass;
    }

    @Override
    public void serialize(T config) throws Exception {
        Files.createDirectories(path.getParent());
        try (Writer writer = Files.newBufferedWriter(path)) {
            gson.toJson(config, writer);
        }
    }

    @Override
    public T deserialize() throws Exception {
        if (!Files.exists(path)) {
            T config = createDefault();
            serialize(config);
            return config;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            return gson.fromJson(reader, configClass);
        }
    }

    @Override
    public T createDefault() {
        try {
            // A non-public no-argument constructor fails here with IllegalStateException, unlike
            // AutoConfig, which makes the constructor accessible before calling it.
            return configClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
