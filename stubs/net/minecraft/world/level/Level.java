// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;

public class Level {
    private final ResourceKey<Level> dimension;
    private long dayTime;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** The overworld's build height, -64 to 319. */
    public boolean isOutsideBuildHeight(BlockPos pos) {
        // Same bounds for every dimension, unlike the game's per-dimension limits.
        return pos.getY() < -64 || pos.getY() >= 320;
    }
}
