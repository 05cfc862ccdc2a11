package net.neoforged.fml.loading;

import java.nio.file.Path;

/** Stand-in for FML's paths: the game directory is the setting {@code standin.gameDir} (default {@code run}). */
public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    public Path get() {
        Path gameDir = Path.of(System.getProperty("standin.gameDir", "run"));
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }
}
