// Stand-in for NeoForge 21.1; not the loader's code.
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.bus.api.Event;

public class PlaySoundEvent extends Event {
    private final SoundInstance originalSound;
    private SoundInstance sound;

    /**
     * Takes no sound engine, unlike NeoForge's event, which also offers getEngine.
     */
    public PlaySoundEvent(SoundInstance sound) {
        this.originalSound = this.sound = sound;
    }

    public SoundInstance getOriginalSound() {
        return originalSound;
    }

    public SoundInstance getSound() {
        return sound;
    }

    /** Null cancels the sound. */
    public void setSound(SoundInstance sound) {
        this.sound = sound;
    }
}
