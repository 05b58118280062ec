// Stand-in for Minecraft's Identifier (intermediary class_2960): a "namespace:path" resource name,
// checked against the characters Minecraft allows.
package net.minecraft;

public record class_2960(String namespace, String path) {
    public class_2960 {
        if (!namespace.matches("[a-z0-9_.-]+"))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!path.matches("[a-z0-9/._-]+"))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Splits at the delimiter; no delimiter means the minecraft namespace. */
    private static class_2960 split(String id, char delimiter) {
        int split = id.indexOf(delimiter);
        // A leading delimiter, as in ":stone", throws here, while the game reads it as the
        // minecraft namespace.
        return split < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, split), id.substring(split + 1));
    }

    public static class_2960 method_60654(String id) {
        return split(id, ':');
    }

    /** As method_60654 with another delimiter, but null when the id is invalid. */
    public static class_2960 method_60935(String id, char delimiter) {
        try {
            return split(id, delimiter);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String method_12832() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
