/*
 * Keeps the active loading definition by folding two JSON arrays over the defaults: a local array
 * filled by a client resource reload listener, and a remote array filled by the server payload
 * receiver installed on TeleportLoading. Any change to either array triggers a full rebuild that
 * merges local entries first and remote entries after them. The result is published through a
 * volatile field that get() reads without locking. Logging out empties the remote array and
 * rebuilds, which leaves only bundled data.
 */
package com.nortenix.loading.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.nortenix.loading.DefinitionReload;
import com.nortenix.loading.LoadingDefinition;
import com.nortenix.loading.TeleportLoading;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

/** Combines bundled data with server definitions. */
@EventBusSubscriber(modid = TeleportLoading.ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ClientDefinitions {
    private static JsonArray local = new JsonArray();
    private static JsonArray remote = new JsonArray();
    /**
     * Written only inside the synchronized rebuild and read lock-free by get(), so readers always
     * see a fully built definition.
     */
    private static volatile LoadingDefinition current = LoadingDefinition.defaults();

    public static LoadingDefinition get() {
        return current;
    }

    @SubscribeEvent
    public static void register(RegisterClientReloadListenersEvent event) {
        // A malformed payload or a non-array root throws a RuntimeException. The remote array is
        // then emptied, so the result falls back to bundled data rather than keeping older server
        // entries.
        TeleportLoading.definitionReceiver = payload -> {
            try {
                remote = JsonParser.parseString(payload.json()).getAsJsonArray();
                rebuild();
            } catch (RuntimeException e) {
                LogUtils.getLogger().warn("Invalid server loading definitions", e);
                remote = new JsonArray();
                rebuild();
            }
        };
        event.registerReloadListener(new DefinitionReload(json -> {
            local = json;
            rebuild();
        }));
    }

    /**
     * Starts from the defaults every time, so entries removed from either array stop applying
     * instead of piling up. Synchronized so concurrent callers publish one after another.
     */
    private static synchronized void rebuild() {
        LoadingDefinition next = LoadingDefinition.defaults();
        for (JsonElement element : local) {
            next = next.merge(element);
        }
        for (JsonElement element : remote) {
            next = next.merge(element);
        }
        current = next;
    }

    /** Clears server overrides on disconnect. */
    @EventBusSubscriber(modid = TeleportLoading.ID, value = Dist.CLIENT)
    public static final class Disconnect {
        @SubscribeEvent
        public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
            remote = new JsonArray();
            rebuild();
        }
    }
}
