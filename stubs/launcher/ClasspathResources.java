// Part of the launcher that plays the game here: a ResourceManager over the classpath's assets/
// folders, as the game's default resource pack is.
package launcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

public class ClasspathResources implements class_3300 {
    @Override
    public InputStream open(class_2960 id) throws IOException {
        InputStream stream = ClasspathResources.class.getResourceAsStream("/assets/" + id.namespace() + "/" + id.path());
        if (stream == null) throw new FileNotFoundException(id.toString());
        return stream;
    }

    @Override
    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate) {
        Map<class_2960, class_3298> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            for (URL url : Collections.list(ClasspathResources.class.getClassLoader().getResources("assets"))) {
                // Assets packed in jars are skipped here, unlike the game's resource manager,
                // which also finds resources inside mod jars.
                if (!url.getProtocol().equals("file")) continue;
                try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
                    for (Path namespace : namespaces.toList()) {
                        Path folder = namespace.resolve(startingPath);
                        if (!Files.isDirectory(folder)) continue;
                        try (Stream<Path> files = Files.walk(folder)) {
                            for (Path file : files.filter(Files::isRegularFile).toList()) {
                                class_2960 id = class_2960.method_60655(namespace.getFileName().toString(),
                                        namespace.relativize(file).toString().replace('\\', '/'));
                                if (allowedPathPredicate.test(id)) found.put(id, () -> open(id));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
