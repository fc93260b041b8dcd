// Stand-in for NeoForge 21.1; not the loader's code.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { CLIENT }
}
