// Stand-in for Minecraft 1.21.1's GuiGraphics: prints each draw call instead of drawing, on a 480 x 270 GUI; not the game's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {}

    /**
     * Fixed at 480 here, and the height at 270, whereas the game's GuiGraphics returns the
     * window's scaled size.
     */
    public int guiWidth() {
        return 480;
    }

    public int guiHeight() {
        return 270;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        System.out.printf("fill %d %d %d %d #%08X%n", x0, y0, x1, y1, color);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        System.out.printf("blit %s at %d %d size %d %d region %.0f %.0f %d %d of %d %d tint %s%n", texture, x, y, width, height,
                u, v, regionWidth, regionHeight, textureWidth, textureHeight, Arrays.toString(RenderSystem.getShaderColor()));
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        System.out.printf("scissor %d %d %d %d%n", x0, y0, x1, y1);
    }

    public void disableScissor() {
        System.out.println("scissor off");
    }

    /**
     * The shadow flag is ignored here; the game draws a drop shadow when it is true.
     */
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        System.out.printf("text \"%s\" font %s at %d %d #%08X%n", text.text(), text.style().font(), x, y, color);
        return x + font.width(text);
    }

    public void flush() {}
}
