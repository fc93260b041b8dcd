// Stand-in for Minecraft 1.21.1's ClientChunkCache: holds only the chunks the server sent; not the game's code.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ClientChunkCache {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public static long key(int x, int z) {
        return (long) x << 32 | z & 0xFFFFFFFFL;
    }

    /** Never loads a chunk: one the server has not sent is null. */
    public LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) {
        return chunks.get(key(x, z));
    }

    public void replaceWithPacketData(int x, int z) {
        chunks.put(key(x, z), new LevelChunk(x, z));
    }

    public Set<Long> loaded() {
        return chunks.keySet();
    }
}
