// Stand-in for Minecraft 1.21.1's PoseStack: the stand-in draws nothing, so it keeps no matrices; not the game's code.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void pushPose() {}

    public void translate(float x, float y, float z) {}

    public void popPose() {}
}
