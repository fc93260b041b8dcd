// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;
import net.minecraft.util.thread.BlockableEventLoop;

public class PacketUtils {
    /** The stand-in delivers every packet on the client's own thread already, so nothing is rescheduled. */
    public static <T extends PacketListener> void ensureRunningOnSameThread(Packet<T> packet, T listener, BlockableEventLoop<?> executor) {}
}
