// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.client.resources.sounds;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Declares far fewer methods than the game's SoundInstance.
 */
public interface SoundInstance {
    static RandomSource createUnseededRandom() {
        return new Random()::nextLong;
    }

    ResourceLocation getLocation();

    SoundSource getSource();

    float getVolume();

    enum Attenuation { NONE, LINEAR }
}
