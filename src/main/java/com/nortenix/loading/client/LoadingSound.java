/*
 * Plays the sound named by the current client definition as a non-positional sound: relative, with
 * no attenuation. The overlay sets its volume each frame to fade alpha times the configured
 * volume. tick does nothing, so volume changes only through fade.
 */
package com.nortenix.loading.client;

import com.nortenix.loading.TeleportLoading;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** Plays the configured loading sample on the ordinary master sound channel. */
public final class LoadingSound extends AbstractTickableSoundInstance {
    public LoadingSound() {
        super(SoundEvent.createVariableRangeEvent(ResourceLocation.parse(ClientDefinitions.get().sound())),
                SoundSource.MASTER, SoundInstance.createUnseededRandom());
        relative = true;
        attenuation = Attenuation.NONE;
        volume = TeleportLoading.VOLUME.get().floatValue();
    }

    /**
     * For example, alpha 0.5 with volume 0.8 gives 0.4.
     */
    public void fade(float alpha) {
        volume = alpha * TeleportLoading.VOLUME.get().floatValue();
    }

    @Override
    public void tick() {
    }
}
