// Stand-in for NeoForge 21.1; not the loader's code.
package net.neoforged.neoforge.event;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final List<ServerPlayer> relevantPlayers;

    /** Every player after a reload, or the joining player alone at login. */
    public OnDatapackSyncEvent(List<ServerPlayer> relevantPlayers) {
        this.relevantPlayers = relevantPlayers;
    }

    public Stream<ServerPlayer> getRelevantPlayers() {
        return relevantPlayers.stream();
    }
}
