// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus { FULL }
