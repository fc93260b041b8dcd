// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.util;

import java.util.random.RandomGenerator;

public interface RandomSource extends RandomGenerator {}
