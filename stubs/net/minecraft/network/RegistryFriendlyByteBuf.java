// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Strings are a VarInt byte length then UTF-8, bounded by characters and by three bytes a character. */
public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readerIndex;

    public RegistryFriendlyByteBuf writeUtf(String value, int maxLength) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // Throws IllegalArgumentException where the game's buffer throws an EncoderException.
        if (value.length() > maxLength || bytes.length > maxLength * 3)
            throw new IllegalArgumentException("String too big, max " + maxLength);
        int length = bytes.length;
        for (; (length & ~0x7F) != 0; length >>>= 7)
            written.write(length & 0x7F | 0x80);
        written.write(length);
        written.write(bytes, 0, bytes.length);
        return this;
    }

    public String readUtf(int maxLength) {
        byte[] data = written.toByteArray();
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift > 28) throw new IllegalStateException("VarInt too big");
            byte next = data[readerIndex++];
            length |= (next & 0x7F) << shift;
            if (next >= 0) break;
        }
        // Fails with IllegalStateException; the game's buffer throws a DecoderException.
        if (length < 0 || length > maxLength * 3)
            throw new IllegalStateException("Encoded string too long: " + length + " bytes");
        String value = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (value.length() > maxLength)
            throw new IllegalStateException("String too long: " + value.length());
        return value;
    }
}
