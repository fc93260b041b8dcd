/*
 * Calls DefinitionReload.apply directly with JSON files keyed by resource location and checks the
 * one merged array it hands to its consumer. Files are merged in a fixed order, an invalid file is
 * left out, and a file that would push the total past the sync limit is dropped while the files
 * after it are still merged.
 */
package com.nortenix.loading;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class DefinitionReloadTest {
    /** Files as id and JSON pairs, handed over in this order. */
    private static JsonArray apply(String... files) {
        // getFirst takes the single array that apply is expected to hand over, and throws if apply
        // handed over none.
        List<JsonArray> received = new ArrayList<>();
        // A LinkedHashMap keeps the order the files are given in, so files given out of order show
        // that apply does the sorting.
        Map<ResourceLocation, JsonElement> values = new LinkedHashMap<>();
        for (int index = 0; index < files.length; index += 2)
            values.put(ResourceLocation.parse(files[index]), JsonParser.parseString(files[index + 1]));
        // The other two arguments are null, so apply must not touch them on this path.
        new DefinitionReload(received::add).apply(values, null, null);
        return received.getFirst();
    }

    @Test
    void mergesInResourceLocationOrderAndSkipsAnInvalidFile() {
        // a:y is dropped for its empty tip list. The expected order puts c:x before b:z, which
        // follows the paths x and z rather than the namespaces.
        JsonArray accepted = apply("b:z", "{\"font\": \"b:last\"}", "a:y", "{\"tips\": []}", "c:x", "{\"font\": \"c:first\"}");

        assertEquals(JsonParser.parseString("[{\"font\": \"c:first\"}, {\"font\": \"b:last\"}]"), accepted);
    }

    @Test
    void dropsTheFileThatWouldPassTheSyncLimit() {
        // Each tip is 2027 characters, so the 71 tips in large come to about 144,000 characters,
        // past the 128 * 1024 checked in DefinitionPayloadTest even without the other files.
        String tip = "{\"title\": \"t\", \"body\": \"" + "b".repeat(2000) + "\"},";
        String large = "{\"tips\": [" + tip.repeat(70) + tip.substring(0, tip.length() - 1) + "]}";

        JsonArray accepted = apply("a:a", "{\"font\": \"a:a\"}", "a:b", large, "a:c", "{\"font\": \"a:c\"}");

        // a:c is still merged after a:b is dropped, so an oversized file is skipped rather than
        // ending the merge.
        assertEquals(JsonParser.parseString("[{\"font\": \"a:a\"}, {\"font\": \"a:c\"}]"), accepted);
    }
}
