// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.client.multiplayer;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.world.entity.RelativeMovement;

public class ClientPacketListener implements PacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A new, empty level; the player waits on the receiving screen until its chunks arrive. */
    public void startWaitingForNewLevel(ClientLevel level) {
        minecraft.level = level;
        minecraft.levelRenderer.allChanged();
        minecraft.setScreen(new ReceivingLevelScreen());
    }

    public void handleRespawn(ClientboundRespawnPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, minecraft);
        startWaitingForNewLevel(new ClientLevel(packet.commonPlayerSpawnInfo().dimension()));
        System.out.println("level " + minecraft.level.dimension().location());
    }

    public void handleMovePlayer(ClientboundPlayerPositionPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, minecraft);
        Set<RelativeMovement> relative = packet.getRelativeArguments();
        // Only moves the player; the game also applies rotation and sends back a teleport
        // confirmation.
        minecraft.player.setPos(
                packet.getX() + (relative.contains(RelativeMovement.X) ? minecraft.player.getX() : 0),
                packet.getY() + (relative.contains(RelativeMovement.Y) ? minecraft.player.getY() : 0),
                packet.getZ() + (relative.contains(RelativeMovement.Z) ? minecraft.player.getZ() : 0));
        System.out.println("position " + minecraft.player.position());
    }

    /** The stand-in server does not run commands. */
    public void sendCommand(String command) {
        // Prints instead of sending a command packet as the game does.
        System.out.println("command sent: /" + command);
    }
}
