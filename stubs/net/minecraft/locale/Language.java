// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class Language {
    private static final Map<String, String> storage = new HashMap<>();

    public static void loadFrom(ResourceManager manager) {
        storage.clear();
        for (Map.Entry<ResourceLocation, Path> file : manager.listResources("lang", ".json").entrySet()) {
            // Reads only en_us files whatever language is selected, unlike the game's client
            // language loading.
            if (!file.getKey().path().equals("en_us")) continue;
            try {
                JsonParser.parseString(Files.readString(file.getValue())).getAsJsonObject()
                        .entrySet().forEach(entry -> storage.put(entry.getKey(), entry.getValue().getAsString()));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
    }

    /** An unknown key stands for itself. */
    public static String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }
}
