// Stand-in for Minecraft 1.21.1's client start, with NeoForge 21.1's development-run mod loading and an integrated server; not their code.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.CommonPlayerSpawnInfo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.RelativeMovement;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.StandInMixinService;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Runs the stand-in game on a game folder (config/, resourcepacks/&lt;pack&gt;/, datapacks/&lt;pack&gt;/): finds each mod
 * through its META-INF/neoforge.mods.toml on the class path, applies its mixins, loads it and the client resources, starts
 * the integrated server, logs the player in, reads one host event a line from standard input, and logs out at the end.
 */
public final class Main {
    private record ModFile(Path root, String modId, List<String> mixins) {}

    /**
     * Unlike the game's Main, which reads named options such as the game directory, this one takes
     * the game folder as a bare first argument.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        List<ModFile> mods = mods();
        List<Path> roots = new ArrayList<>(List.of(Path.of(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI())));
        mods.forEach(mod -> roots.add(mod.root()));
        ClassLoader loader = StandInMixinService.start(roots, mods.stream().flatMap(mod -> mod.mixins().stream()).toList());
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass(Main.class.getName()).getMethod("run", Path.class).invoke(null, Path.of(args.length > 0 ? args[0] : "."));
    }

    private static List<ModFile> mods() throws Exception {
        List<ModFile> mods = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            Config toml;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                toml = new TomlParser().parse(reader);
            }
            List<Config> mixins = toml.getOrElse("mixins", List.of());
            mods.add(new ModFile(Path.of(url.toURI()).getParent().getParent(), toml.<List<Config>>get("mods").get(0).get("modId"),
                    mixins.stream().map(mixin -> mixin.<String>get("config")).toList()));
        }
        return mods;
    }

    /** Runs inside the game's class loader, where the mixins apply. */
    public static void run(Path game) throws Exception {
        Minecraft minecraft = new Minecraft();
        IEventBus modBus = BusBuilder.builder().build();
        List<Path> packs = new ArrayList<>();
        for (ModFile mod : mods()) {
            load(mod, modBus, game);
            packs.add(mod.root());
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        ResourceManager assets = new ResourceManager("assets", packs(packs, game.resolve("resourcepacks")));
        Language.loadFrom(assets);
        modBus.post(new RegisterClientReloadListenersEvent()).getListeners().forEach(listener -> listener.reload(assets));

        ResourceManager data = new ResourceManager("data", packs(packs, game.resolve("datapacks")));
        List<ServerPlayer> players = List.of(new ServerPlayer());
        reload(data);
        minecraft.connection = new ClientPacketListener(minecraft);
        minecraft.player = new LocalPlayer(new GameProfile("Dev"));
        minecraft.connection.startWaitingForNewLevel(new ClientLevel(new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld"))));
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(players));

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String next; (next = input.readLine()) != null; ) {
            String line = next.strip();
            String[] words = line.split("\\s+");
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            switch (words[0]) {
                case "move" -> {
                    Set<RelativeMovement> relative = EnumSet.noneOf(RelativeMovement.class);
                    double[] position = new double[3];
                    for (int axis = 0; axis < 3; axis++) {
                        String word = words[axis + 1];
                        if (word.startsWith("~")) relative.add(RelativeMovement.values()[axis]);
                        word = word.replaceFirst("^~", "");
                        position[axis] = word.isEmpty() ? 0 : Double.parseDouble(word);
                    }
                    minecraft.connection.handleMovePlayer(new ClientboundPlayerPositionPacket(position[0], position[1], position[2], relative));
                }
                case "respawn" -> minecraft.connection.handleRespawn(new ClientboundRespawnPacket(
                        new CommonPlayerSpawnInfo(new ResourceKey<>(ResourceLocation.parse(words[1])))));
                case "chunks" -> {
                    int distance = minecraft.options.renderDistance().get();
                    BlockPos pos = minecraft.player.blockPosition();
                    for (int x = -distance; x <= distance; x++)
                        for (int z = -distance; z <= distance; z++)
                            minecraft.level.getChunkSource().replaceWithPacketData((pos.getX() >> 4) + x, (pos.getZ() >> 4) + z);
                    System.out.println("chunks sent around " + pos);
                }
                case "time" -> minecraft.level.setDayTime(Long.parseLong(words[1]));
                case "sound" -> minecraft.getSoundManager().play(new AbstractTickableSoundInstance(
                        SoundEvent.createVariableRangeEvent(ResourceLocation.parse(words[1])), SoundSource.AMBIENT, SoundInstance.createUnseededRandom()) {
                    @Override
                    public void tick() {}
                });
                case "reload" -> {
                    reload(data);
                    NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(players));
                }
                case "wait" -> minecraft.run(Long.parseLong(words[1]));
                default -> {
                    if (line.startsWith("/")) minecraft.connection.sendCommand(line.substring(1));
                    else System.out.println("unknown event: " + line);
                }
            }
        }
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.connection = null;
        minecraft.level = null;
        minecraft.player = null;
        System.out.println("logged out");
    }

    /** Constructs the mod's @Mod class and registers its client @EventBusSubscriber classes, found by scanning its classes. */
    private static void load(ModFile mod, IEventBus modBus, Path game) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(mod.root())) {
            for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                // As FML's scan does, only the class files that name FML's annotations are looked at.
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/")) continue;
                String name = mod.root().relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Main.class.getClassLoader()));
            }
        }
        for (Class<?> type : classes)
            if (type.getAnnotation(Mod.class) instanceof Mod annotation && annotation.value().equals(mod.modId()))
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(mod.modId(), game.resolve("config")));
        for (Class<?> type : classes)
            if (type.getAnnotation(EventBusSubscriber.class) instanceof EventBusSubscriber subscriber
                    && subscriber.modid().equals(mod.modId()) && List.of(subscriber.value()).contains(Dist.CLIENT))
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
        System.out.println("mod " + mod.modId() + " loaded");
    }

    /** The mods' own resources first, then the pack folders in name order; a later pack overrides an earlier one. */
    private static List<Path> packs(List<Path> mods, Path folder) throws Exception {
        List<Path> packs = new ArrayList<>(mods);
        if (Files.isDirectory(folder))
            try (Stream<Path> list = Files.list(folder)) {
                list.filter(Files::isDirectory).sorted().forEach(packs::add);
            }
        return packs;
    }

    /** The server's /reload: the reload listeners that the mods add run on the data packs. */
    private static void reload(ResourceManager data) {
        // Here each listener runs to the end on the calling thread before the sync event is
        // posted, whereas the server's /reload prepares reload listeners on background threads.
        NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().forEach(listener -> listener.reload(data));
    }
}
