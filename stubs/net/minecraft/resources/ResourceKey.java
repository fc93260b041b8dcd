// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
