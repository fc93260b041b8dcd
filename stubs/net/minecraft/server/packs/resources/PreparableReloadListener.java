// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
