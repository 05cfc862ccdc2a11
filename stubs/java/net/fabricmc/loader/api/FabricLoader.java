package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Fabric Loader: reads the mod's {@code fabric.mod.json}, makes its entrypoints, and
 * answers for the mods present (the mod and the stand-ins, less those named in the setting
 * {@code standin.absent}). The game directory is the setting {@code standin.gameDir}.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static final String STAND_INS = "minecraft,fabric-api,forgeconfigapiport,modmenu,entity_model_features,"
            + "player_animation_library,bettercombat,notenoughanimations,irons_artifice";
    private final JsonObject mod;
    private final Set<String> mods = new HashSet<>(List.of(STAND_INS.split(",")));

    private FabricLoader() {
        try (InputStream in = FabricLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        mods.add(mod.get("id").getAsString());
        mods.removeAll(List.of(System.getProperty("standin.absent", "").split(",")));
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("standin.gameDir", "run"));
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /**
     * Only this mod's fabric.mod.json is read, by no-arg constructor, and an undeclared key fails
     * here; Fabric Loader gathers entrypoints from every mod, gives an empty list for an
     * undeclared key, and throws EntrypointException on failure.
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
            try {
                entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not make entrypoint " + name, e);
            }
        }
        return entrypoints;
    }
}
