package com.nortenix.loading.mixin;

import com.nortenix.loading.client.LoadingOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the overlay at the end of each frame, over the screens and the GUI.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
    @Inject(method = "render", at = @At("TAIL"))
    private void teleportLoading$render(CallbackInfo info) {
        LoadingOverlay.render(Minecraft.getInstance());
    }
}
