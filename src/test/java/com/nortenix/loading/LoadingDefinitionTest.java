/*
 * Checks LoadingDefinition.merge. A JSON object overrides only the parts it names: dimensions key
 * by key and the tip list as a whole. Any invalid part makes merge throw and leaves the definition
 * it was called on unchanged.
 */
package com.nortenix.loading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class LoadingDefinitionTest {
    @Test
    void mergeReplacesDimensionsPerKeyAndTipsWhole() {
        LoadingDefinition defaults = LoadingDefinition.defaults();
        LoadingDefinition merged = defaults.merge(JsonParser.parseString("""
                {"dimensions": {"minecraft:the_nether": {"texture": "a:b.png", "width": 64, "height": 32, "u": 32, "region_width": 32}},
                 "tips": [{"title": "T", "body": "B"}]}"""));

        // v is not in the JSON and comes out as 0. The other fields are taken from the nether
        // entry.
        assertEquals(new LoadingDefinition.Icon("a:b.png", 64, 32, 32, 0, 32, 32, 255), merged.icon("minecraft:the_nether"));
        // The overworld keeps its default icon, and a dimension with no entry gets the fallback
        // icon.
        assertEquals(defaults.icon("minecraft:overworld"), merged.icon("minecraft:overworld"));
        assertEquals(defaults.fallback(), merged.icon("test:unknown"));
        // The given tip replaces the whole default list, with false in its third field because the
        // JSON does not set it.
        assertEquals(List.of(new LoadingDefinition.Tip("T", "B", false)), merged.tips());
        assertEquals(defaults.sound(), merged.sound());
    }

    @Test
    void invalidEntriesThrowAndLeaveTheDefinitionUnchanged() {
        LoadingDefinition defaults = LoadingDefinition.defaults();
        String tip = "{\"title\": \"t\", \"body\": \"b\"}";
        // Here 510 new dimension keys, each valid on its own, are expected to be refused, so merge
        // limits the number of dimension entries.
        String dimensions = IntStream.range(0, 510).mapToObj(index -> "\"test:d" + index + "\": {\"texture\": \"a:b\", \"width\": 1, \"height\": 1}")
                .collect(Collectors.joining(","));
        // Each case is refused on its own: an empty tip list, 257 tips, a 257-character title, a
        // tip without a body, and a fallback whose u of 8 plus region width of 9 reaches 17, past
        // its 16-pixel width. So are an elements entry with base 0, too many dimensions, a font id
        // with upper case and a sound path containing "..".
        for (String json : List.of(
                "{\"tips\": []}",
                "{\"tips\": [" + String.join(",", Collections.nCopies(257, tip)) + "]}",
                "{\"tips\": [{\"title\": \"" + "t".repeat(257) + "\", \"body\": \"b\"}]}",
                "{\"tips\": [{\"title\": \"no body\"}]}",
                "{\"fallback\": {\"texture\": \"a:b\", \"width\": 16, \"height\": 16, \"u\": 8, \"region_width\": 9}}",
                "{\"elements\": {\"texture\": \"a:b\", \"width\": 16, \"height\": 16, \"base\": 0}}",
                "{\"dimensions\": {" + dimensions + "}}",
                "{\"font\": \"Upper:case\"}",
                "{\"sound\": \"a:../b\"}"))
            assertThrows(RuntimeException.class, () -> defaults.merge(JsonParser.parseString(json)), json);

        // Comparing with a fresh set of defaults shows that none of the failed merges changed the
        // original.
        assertEquals(LoadingDefinition.defaults(), defaults);
    }
}
