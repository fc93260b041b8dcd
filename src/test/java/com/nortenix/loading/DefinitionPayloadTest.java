/*
 * Checks that the definitions payload's codec carries a JSON string of up to 128 * 1024 characters
 * unchanged, and refuses a longer one both when encoding and when decoding.
 */
package com.nortenix.loading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.minecraft.network.RegistryFriendlyByteBuf;
import org.junit.jupiter.api.Test;

class DefinitionPayloadTest {
    @Test
    void codecRoundTripsUpToTheSyncLimit() {
        // There are 13 characters before the x's and 3 after, so the string is exactly 128 * 1024
        // characters long, the largest length expected to round-trip; the é makes its UTF-8 form
        // one byte longer.
        String json = "[{\"font\": \"é:" + "x".repeat(128 * 1024 - 16) + "\"}]";
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        DefinitionPayload.CODEC.encode(buffer, new DefinitionPayload(json));
        assertEquals(json, DefinitionPayload.CODEC.decode(buffer).json());

        // One character over the limit: encoding must throw, and so must decoding a buffer written
        // with a looser 256 KiB limit, so the codec checks the length on both sides.
        String over = "x".repeat(128 * 1024 + 1);
        assertThrows(RuntimeException.class, () -> DefinitionPayload.CODEC.encode(new RegistryFriendlyByteBuf(), new DefinitionPayload(over)));
        RegistryFriendlyByteBuf sent = new RegistryFriendlyByteBuf().writeUtf(over, 256 * 1024);
        assertThrows(RuntimeException.class, () -> DefinitionPayload.CODEC.decode(sent));
    }
}
