package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for FML's ModConfig: where a mod's config of one type lives. */
public final class ModConfig {
    private ModConfig() {
    }

    /** Opens {@code <configDir>/<modId>-<type>.toml} for the spec. */
    public static void open(String modId, Type type, ModConfigSpec spec, Path configDir) {
        spec.load(configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }

    public enum Type {
        CLIENT
    }
}
