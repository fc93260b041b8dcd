// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.network.protocol.game;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record CommonPlayerSpawnInfo(ResourceKey<Level> dimension) {}
