// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.network.protocol.game;

import java.util.Set;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.RelativeMovement;

/**
 * Lacks the game's rotation and teleport id.
 */
public record ClientboundPlayerPositionPacket(double getX, double getY, double getZ, Set<RelativeMovement> getRelativeArguments)
        implements Packet<ClientPacketListener> {}
