// Stand-in for Minecraft 1.21.1's RenderSystem: keeps the shader colour that GuiGraphics prints as the tint; not the game's code.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};

    public static void enableBlend() {}

    public static void defaultBlendFunc() {}

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }
}
