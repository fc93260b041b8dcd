// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.network.chat;

import net.minecraft.resources.ResourceLocation;

public record Style(ResourceLocation font) {
    public static final Style EMPTY = new Style(ResourceLocation.withDefaultNamespace("default"));

    public Style withFont(ResourceLocation font) {
        return new Style(font);
    }
}
