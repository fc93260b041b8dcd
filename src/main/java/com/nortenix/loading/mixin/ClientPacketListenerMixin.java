package com.nortenix.loading.mixin;

import com.nortenix.loading.client.LoadingOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Starts the overlay from the packets that move the player, on the client thread (right after the handler is moved
 * there) and before the packet is applied, and from a typed command before it is sent.
 */
@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {
    private static final String ON_THREAD = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread"
            + "(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketListener;Lnet/minecraft/util/thread/BlockableEventLoop;)V";

    @Inject(method = "handleRespawn", at = @At(value = "INVOKE", target = ON_THREAD, shift = At.Shift.AFTER))
    private void teleportLoading$respawn(ClientboundRespawnPacket packet, CallbackInfo info) {
        LoadingOverlay.dimension(Minecraft.getInstance(), packet.commonPlayerSpawnInfo().dimension().location());
    }

    @Inject(method = "handleMovePlayer", at = @At(value = "INVOKE", target = ON_THREAD, shift = At.Shift.AFTER))
    private void teleportLoading$move(ClientboundPlayerPositionPacket packet, CallbackInfo info) {
        LoadingOverlay.position(Minecraft.getInstance(), packet);
    }

    @Inject(method = "sendCommand", at = @At("HEAD"))
    private void teleportLoading$command(String command, CallbackInfo info) {
        LoadingOverlay.command(Minecraft.getInstance(), command);
    }
}
