// Stand-in for NeoForge 21.1; not the loader's code.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Path configDirectory;

    public ModContainer(String modId, Path configDirectory) {
        this.modId = modId;
        this.configDirectory = configDirectory;
    }

    /** Loads {@code config/<modid>-<type>.toml} into the spec; values it lacks keep their defaults. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        spec.load(configDirectory.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
