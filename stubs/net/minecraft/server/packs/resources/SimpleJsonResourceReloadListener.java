// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

/** Parses every {@code <directory>/*.json} of the packs with Gson and hands them to apply; an unreadable file is logged and skipped. */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> values, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> values = new HashMap<>();
        manager.listResources(directory, ".json").forEach((id, file) -> {
            try (Reader reader = Files.newBufferedReader(file)) {
                values.put(id, gson.fromJson(reader, JsonElement.class));
            } catch (IOException | RuntimeException exception) {
                LogUtils.getLogger().error("Couldn't parse data file {} from {}", id, file, exception);
            }
        });
        // Parses and applies in one call on the caller's thread, where the game parses in a
        // background preparation step before applying.
        apply(values, manager, new ProfilerFiller() {});
    }
}
