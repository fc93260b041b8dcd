// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    protected float volume = 1;
    protected boolean relative;
    protected Attenuation attenuation = Attenuation.LINEAR;

    /**
     * Ignores the random source, which the game keeps for picking a sound variant.
     */
    protected AbstractTickableSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this.location = event.getLocation();
        this.source = source;
    }

    public abstract void tick();

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public float getVolume() {
        return volume;
    }
}
