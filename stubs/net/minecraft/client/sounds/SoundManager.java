// Stand-in for Minecraft 1.21.1's SoundManager: prints what it plays, stops, and what a PlaySoundEvent cancelled; not the game's code.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
    public void play(SoundInstance sound) {
        SoundInstance played = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        if (played == null)
            System.out.println("sound " + sound.getLocation() + " suppressed");
        else
            System.out.printf("sound %s playing on %s at volume %.2f%n", played.getLocation(), played.getSource(), played.getVolume());
    }

    public void stop(SoundInstance sound) {
        System.out.printf("sound %s stopped at volume %.2f%n", sound.getLocation(), sound.getVolume());
    }
}
