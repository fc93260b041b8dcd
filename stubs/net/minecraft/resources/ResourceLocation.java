// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) implements Comparable<ResourceLocation> {
    public static ResourceLocation parse(String id) {
        // Unlike the game, checks no characters and never throws on an invalid id.
        int colon = id.indexOf(':');
        return colon < 0 ? withDefaultNamespace(id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    /** Orders by path, then by namespace, as the game does. */
    @Override
    public int compareTo(ResourceLocation other) {
        int order = path.compareTo(other.path);
        return order != 0 ? order : namespace.compareTo(other.namespace);
    }
}
