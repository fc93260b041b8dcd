// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translate;
    private Style style;

    MutableComponent(String text, boolean translate, Style style) {
        this.text = text;
        this.translate = translate;
        this.style = style;
    }

    public MutableComponent withStyle(Style style) {
        // Replaces the style; the game merges the new one over it.
        this.style = style;
        return this;
    }

    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        return translate ? Language.getOrDefault(text) : text;
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(text, translate, style);
    }
}
