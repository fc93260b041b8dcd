/*
 * Carries the server's accepted loading-screen definition files to clients as one JSON array
 * string in a custom play payload. The codec reads and writes that string with a 128 KiB length
 * cap, which is the same limit DefinitionReload enforces while it builds the array.
 */
package com.nortenix.loading;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record DefinitionPayload(String json) implements CustomPacketPayload {
    /**
     * TeleportLoading checks that a player's connection has this channel before it sends the
     * payload.
     */
    public static final Type<DefinitionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(TeleportLoading.ID, "definitions"));

    public static final StreamCodec<RegistryFriendlyByteBuf, DefinitionPayload> CODEC =
            new StreamCodec<>() {
                @Override
                public DefinitionPayload decode(RegistryFriendlyByteBuf buffer) {
                    return new DefinitionPayload(buffer.readUtf(128 * 1024));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, DefinitionPayload payload) {
                    buffer.writeUtf(payload.json, 128 * 1024);
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
