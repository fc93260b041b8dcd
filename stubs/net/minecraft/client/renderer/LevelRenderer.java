// Stand-in for Minecraft 1.21.1's LevelRenderer: renders nothing, but compiles a chunk's sections on the first frame after it arrives; not the game's code.
package net.minecraft.client.renderer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.core.BlockPos;

public class LevelRenderer {
    private final Set<Long> compiled = new HashSet<>();

    /** A new level starts with nothing compiled. */
    public void allChanged() {
        compiled.clear();
    }

    public void renderLevel() {
        compiled.addAll(Minecraft.getInstance().level.getChunkSource().loaded());
    }

    public boolean isSectionCompiled(BlockPos pos) {
        return compiled.contains(ClientChunkCache.key(pos.getX() >> 4, pos.getZ() >> 4));
    }

    public boolean hasRenderedAllSections() {
        return compiled.containsAll(Minecraft.getInstance().level.getChunkSource().loaded());
    }
}
