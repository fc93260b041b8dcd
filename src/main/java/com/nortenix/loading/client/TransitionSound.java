/*
 * Replaces the two vanilla portal sounds with null while the overlay is enabled, which silences
 * them. LoadingSound instances and every other sound pass through unchanged.
 */
package com.nortenix.loading.client;

import com.nortenix.loading.TeleportLoading;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;

/** Suppresses vanilla portal sounds while the loading overlay is enabled. */
@EventBusSubscriber(modid = TeleportLoading.ID, value = Dist.CLIENT)
public final class TransitionSound {
    @SubscribeEvent
    public static void play(PlaySoundEvent event) {
        if (!TeleportLoading.ENABLED.get() || event.getOriginalSound() instanceof LoadingSound) {
            return;
        }

        // Matches against the full namespaced sound id string.
        String sound = event.getOriginalSound().getLocation().toString();
        if (sound.equals("minecraft:block.portal.travel") || sound.equals("minecraft:block.portal.trigger")) {
            event.setSound(null);
        }
    }
}
