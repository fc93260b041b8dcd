/*
 * Mod entry point. It registers a client config for the loading screen's switches and timings and
 * a play-to-client definitions channel. It also adds a reload listener that stores the accepted
 * definition files as a JSON string, and a sync hook that sends that string to each relevant
 * player with the channel. Incoming payloads reach definitionReceiver through enqueueWork, on the
 * main thread rather than the network thread.
 */
package com.nortenix.loading;

import java.util.function.Consumer;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@Mod(TeleportLoading.ID)
public final class TeleportLoading {
    public static final String ID = "teleport_loading";
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.BooleanValue ENABLED = BUILDER.define("enabled", true);
    public static final ModConfigSpec.BooleanValue SOUND = BUILDER.define("loadingSound", true);
    public static final ModConfigSpec.DoubleValue VOLUME = BUILDER.defineInRange("loadingSoundVolume", 0.8, 0.0, 1.0);
    public static final ModConfigSpec.IntValue DISTANCE = BUILDER
            .comment("Minimum position jump in blocks.")
            .defineInRange("teleportDistance", 24, 8, 1024);
    public static final ModConfigSpec.IntValue RADIUS = BUILDER
            .comment("Nearby chunk radius; 2 waits for 5 x 5 chunks.")
            .defineInRange("chunkRadius", 2, 0, 8);
    public static final ModConfigSpec.IntValue MINIMUM = BUILDER.defineInRange("minimumDisplayMs", 600, 0, 10000);
    public static final ModConfigSpec.IntValue SETTLE = BUILDER.defineInRange("stableRenderMs", 350, 100, 5000);
    public static final ModConfigSpec.IntValue FADE = BUILDER.defineInRange("fadeOutMs", 800, 100, 5000);
    public static final ModConfigSpec.IntValue TIMEOUT = BUILDER.defineInRange("timeoutMs", 30000, 3000, 120000);
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Starts as a no-op and is public and non-final, so the receiver can be replaced at runtime.
     */
    public static Consumer<DefinitionPayload> definitionReceiver = payload -> {};
    /**
     * Holds an empty array until a reload replaces it with the accepted files.
     */
    private static String serverDefinitions = "[]";

    public TeleportLoading(IEventBus bus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, SPEC);
        bus.addListener(this::payloads);
        NeoForge.EVENT_BUS.addListener(this::reload);
        NeoForge.EVENT_BUS.addListener(this::sync);
    }

    private void payloads(RegisterPayloadHandlersEvent event) {
        // optional() lets clients without the channel still connect, and sync skips them through
        // hasChannel.
        event.registrar("1").optional().playToClient(DefinitionPayload.TYPE, DefinitionPayload.CODEC, (payload, context) ->
                context.enqueueWork(() -> definitionReceiver.accept(payload)));
    }

    private void reload(AddReloadListenerEvent event) {
        event.addListener(new DefinitionReload(definitions -> serverDefinitions = definitions.toString()));
    }

    private void sync(OnDatapackSyncEvent event) {
        // Relevant players are everyone on a reload, or only the joining player on login.
        event.getRelevantPlayers()
                .filter(player -> player.connection.hasChannel(DefinitionPayload.TYPE))
                .forEach(player -> PacketDistributor.sendToPlayer(
                        player,
                        new DefinitionPayload(serverDefinitions)
                ));
    }
}
