// Stand-in for Minecraft 1.21.1's GameRenderer: a frame renders the level (compiling sections) and draws nothing itself; not the game's code.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class GameRenderer {
    public void render(boolean renderLevel) {
        if (renderLevel && Minecraft.getInstance().level != null)
            Minecraft.getInstance().levelRenderer.renderLevel();
    }
}
