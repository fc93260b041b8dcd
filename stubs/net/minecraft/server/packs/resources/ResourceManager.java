// Stand-in for Minecraft 1.21.1's ResourceManager over pack folders; not the game's code.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/** Packs are folders holding "assets" or "data"; a later pack overrides an earlier one's file. */
public class ResourceManager {
    private final String type;
    private final List<Path> packs;

    public ResourceManager(String type, List<Path> packs) {
        this.type = type;
        this.packs = packs;
    }

    /** Files under {@code <namespace>/<directory>/} ending in suffix, by id relative to that directory, suffix removed. */
    public Map<ResourceLocation, Path> listResources(String directory, String suffix) {
        Map<ResourceLocation, Path> found = new HashMap<>();
        for (Path pack : packs) {
            try (Stream<Path> namespaces = Files.isDirectory(pack.resolve(type)) ? Files.list(pack.resolve(type)) : Stream.empty()) {
                for (Path namespace : namespaces.toList()) {
                    Path root = namespace.resolve(directory);
                    if (!Files.isDirectory(root)) continue;
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(file -> file.toString().endsWith(suffix)).forEach(file -> {
                            String path = root.relativize(file).toString().replace('\\', '/');
                            found.put(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(),
                                    path.substring(0, path.length() - suffix.length())), file);
                        });
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return found;
    }
}
