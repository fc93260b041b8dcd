// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's, takes only the dimension.
 */
public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource = new ClientChunkCache();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }
}
