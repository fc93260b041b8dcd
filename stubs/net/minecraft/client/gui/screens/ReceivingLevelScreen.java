// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ReceivingLevelScreen extends Screen {
    /** Closes once the chunk under the player has arrived. */
    public void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        BlockPos pos = minecraft.player.blockPosition();
        if (minecraft.level.getChunkSource().getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, false) != null)
            onClose();
    }
}
