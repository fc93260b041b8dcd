// Stand-in for Minecraft 1.21.1's Font: every character 6 pixels wide, lines 9 high; not the game's code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /** Wraps the resolved text at spaces so that each line fits the width. */
    public List<FormattedCharSequence> split(MutableComponent text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (!line.isEmpty() && (line.length() + 1 + word.length()) * 6 > width) {
                lines.add(new FormattedCharSequence(line.toString(), text.getStyle()));
                line.setLength(0);
            }
            line.append(line.isEmpty() ? "" : " ").append(word);
        }
        lines.add(new FormattedCharSequence(line.toString(), text.getStyle()));
        return lines;
    }

    public int width(FormattedCharSequence text) {
        return text.text().length() * 6;
    }
}
