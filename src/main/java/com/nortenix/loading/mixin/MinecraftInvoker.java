/*
 * Exposes Minecraft's runTick method so other code can call it directly.
 */
package com.nortenix.loading.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Minecraft.class)
public interface MinecraftInvoker {

    /**
     * Calls runTick, passing renderLevel through unchanged.
     */
    @Invoker("runTick")
    void teleportLoading$renderFrame(boolean renderLevel);
}
