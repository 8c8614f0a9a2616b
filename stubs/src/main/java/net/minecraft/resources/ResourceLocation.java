// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation: holds only the members this mod calls.
package net.minecraft.resources;

/** namespace:path; the namespace defaults to "minecraft". */
public final class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        if (!isValidNamespace(namespace) || !isValidPath(path)) {
            // The game throws ResourceLocationException, which is not an IllegalArgumentException,
            // so a catch written for this stub's exception would not catch the game's.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** "ns:path" or "path"; throws IllegalArgumentException when not valid. */
    public static ResourceLocation parse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", text)
                : new ResourceLocation(colon == 0 ? "minecraft" : text.substring(0, colon), text.substring(colon + 1));
    }

    /** Like parse, but null when not valid. */
    public static ResourceLocation tryParse(String text) {
        try {
            return parse(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static ResourceLocation m_135820_(String text) {
        return tryParse(text);
    }

    private static boolean isValidNamespace(String namespace) {
        return namespace.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'));
    }

    private static boolean isValidPath(String path) {
        return path.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
