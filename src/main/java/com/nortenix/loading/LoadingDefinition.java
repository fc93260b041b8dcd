/*
 * Describes what the loading screen shows: an icon per dimension, a fallback icon, an elements
 * image, tips, and font and sound resource IDs. defaults builds the built-in definition. merge
 * layers one JSON object over an existing definition and returns a new record. It throws a runtime
 * exception on malformed or out-of-range input, and DefinitionReload catches that to skip the
 * file.
 */
package com.nortenix.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public record LoadingDefinition(Map<String, Icon> dimensions, Icon fallback, Icon elements, List<Tip> tips, String font, String sound) {
    /**
     * A region of a width-by-height texture that starts at u, v and spans regionWidth by
     * regionHeight. For JSON input, icon keeps base within 1..255.
     */
    public record Icon(String texture, int width, int height, int u, int v, int regionWidth, int regionHeight, int base) {}
    public record Tip(String title, String body, boolean translate) {}

    public static LoadingDefinition defaults() {
        Map<String, Icon> dimensions = new HashMap<>();
        String[] ids = {"minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"};

        for (int index = 0; index < ids.length; index++)
            dimensions.put(ids[index], atlas(index));

        List<Tip> tips = new ArrayList<>();

        for (int index = 0; index < 3; index++) {
            tips.add(new Tip(
                    "loading.teleport_loading.tip." + index + ".title",
                    "loading.teleport_loading.tip." + index + ".body",
                    true
            ));
        }

        return new LoadingDefinition(
                Map.copyOf(dimensions),
                atlas(3),
                new Icon(TeleportLoading.ID + ":textures/gui/elements.png", 2172, 724, 0, 0, 2172, 724, 80),
                List.copyOf(tips),
                TeleportLoading.ID + ":tips",
                TeleportLoading.ID + ":loading"
        );
    }

    /**
     * Cuts a 1254-pixel sheet into a 2 by 2 grid of 627-pixel cells, row by row. For example,
     * index 3 gives u = 3 % 2 * 627 = 627 and v = 3 / 2 * 627 = 627, the bottom-right cell, which
     * is used as the fallback.
     */
    private static Icon atlas(int index) {
        return new Icon(
                TeleportLoading.ID + ":textures/gui/dimensions.png",
                1254,
                1254,
                index % 2 * 627,
                index / 2 * 627,
                627,
                627,
                100
        );
    }

    public Icon icon(String dimension) {
        return dimensions.getOrDefault(dimension, fallback);
    }

    /**
     * Keys present in the JSON replace the matching field, and absent keys keep this definition's
     * value. Dimension entries are added or overwritten one by one, while a tips array replaces
     * the whole list.
     */
    public LoadingDefinition merge(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        Map<String, Icon> nextDimensions = new HashMap<>(dimensions);

        if (json.has("dimensions")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("dimensions").entrySet())
                nextDimensions.put(id(entry.getKey()), icon(entry.getValue()));
        }

        // The cap counts the merged map, so it includes entries from earlier files.
        if (nextDimensions.size() > 512)
            throw new IllegalArgumentException("Too many dimensions");

        List<Tip> nextTips = tips;

        if (json.has("tips")) {
            nextTips = new ArrayList<>();

            for (JsonElement value : json.getAsJsonArray("tips")) {
                JsonObject object = value.getAsJsonObject();
                String title = object.get("title").getAsString();
                String body = object.get("body").getAsString();

                if (title.length() > 256 || body.length() > 2048)
                    throw new IllegalArgumentException("Tip too long");

                // translate is false when the key is absent.
                nextTips.add(new Tip(title, body, object.has("translate") && object.get("translate").getAsBoolean()));
            }

            if (nextTips.isEmpty() || nextTips.size() > 256)
                throw new IllegalArgumentException("Expected 1..256 tips");
        }

        return new LoadingDefinition(
                Map.copyOf(nextDimensions),
                json.has("fallback") ? icon(json.get("fallback")) : fallback,
                json.has("elements") ? icon(json.get("elements")) : elements,
                List.copyOf(nextTips),
                json.has("font") ? id(json.get("font").getAsString()) : font,
                json.has("sound") ? id(json.get("sound").getAsString()) : sound
        );
    }

    private static Icon icon(JsonElement value) {
        JsonObject json = value.getAsJsonObject();
        int width = number(json, "width", 0);
        int height = number(json, "height", 0);
        int u = number(json, "u", 0);
        int v = number(json, "v", 0);
        // Region size defaults to the full texture size, so an icon without region fields covers
        // the whole image; base defaults to 255.
        int regionWidth = number(json, "region_width", width);
        int regionHeight = number(json, "region_height", height);
        int base = number(json, "base", 255);

        // A region must lie inside the texture. For example, width 100 with u 40 and no
        // region_width gives regionWidth 100, and 40 + 100 = 140 > 100, so the icon is rejected.
        if (width < 1 || height < 1 || width > 16384 || height > 16384 || regionWidth < 1 || regionHeight < 1
                || u < 0 || v < 0 || u + regionWidth > width || v + regionHeight > height || base < 1 || base > 255)
            throw new IllegalArgumentException("Invalid icon bounds");

        return new Icon(id(json.get("texture").getAsString()), width, height, u, v, regionWidth, regionHeight, base);
    }

    private static int number(JsonObject json, String name, int fallback) {
        return json.has(name) ? json.get(name).getAsInt() : fallback;
    }

    /**
     * Accepts only lowercase namespace:path IDs made of letters, digits and _ . - (the path may
     * also use /), and rejects any ID containing "..".
     */
    private static String id(String value) {
        if (!value.matches("[a-z0-9_.-]+:[a-z0-9/._-]+") || value.contains(".."))
            throw new IllegalArgumentException("Invalid resource ID: " + value);

        return value;
    }
}
