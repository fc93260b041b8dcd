// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.network.chat;

/**
 * Has two factories only, unlike the game's Component.
 */
public interface Component {
    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true, Style.EMPTY);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false, Style.EMPTY);
    }

    String getString();

    MutableComponent copy();
}
