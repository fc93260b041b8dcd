// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public record FormattedCharSequence(String text, Style style) {}
