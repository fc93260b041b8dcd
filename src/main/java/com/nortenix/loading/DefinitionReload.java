/*
 * On each datapack reload, reads every JSON file in the loading_screen data directory. It folds
 * the files over the defaults in a fixed order and hands the ones that merged cleanly to the
 * receiver as one array. A file that fails to parse or validate, or that would push the array past
 * 128 KiB, is logged and skipped, and later files still merge over the last good state.
 */
package com.nortenix.loading;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public final class DefinitionReload extends SimpleJsonResourceReloadListener {
    private final Consumer<JsonArray> receiver;

    public DefinitionReload(Consumer<JsonArray> receiver) {
        super(new Gson(), "loading_screen");
        this.receiver = receiver;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> values, ResourceManager manager, ProfilerFiller profiler) {
        JsonArray accepted = new JsonArray();
        LoadingDefinition value = LoadingDefinition.defaults();

        // Sorting by resource location keeps the merge order, and so which file wins a key, the
        // same on every reload.
        for (Map.Entry<ResourceLocation, JsonElement> entry : values.entrySet().stream().sorted(Map.Entry.comparingByKey()).toList()) {
            try {
                LoadingDefinition next = value.merge(entry.getValue());
                accepted.add(entry.getValue());

                // The whole array is measured, so the limit covers the total payload rather than
                // one file. The file that crossed it is popped before throwing, so the array stays
                // within the limit.
                if (accepted.toString().length() > 128 * 1024) {
                    accepted.remove(accepted.size() - 1);
                    throw new IllegalArgumentException("Definition sync exceeds 128 KiB");
                }

                value = next;
            } catch (RuntimeException exception) {
                LogUtils.getLogger().warn("Ignoring loading screen definition {}: {}", entry.getKey(), exception.getMessage());
            }
        }

        receiver.accept(accepted);
    }
}
