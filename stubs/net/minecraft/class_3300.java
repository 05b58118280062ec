// Stand-in for Minecraft's ResourceManager (intermediary class_3300): opens and lists resources.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.function.Predicate;

public interface class_3300 {
    InputStream open(class_2960 id) throws IOException;

    /** Every resource under the folder whose id the filter accepts. */
    Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate);
}
