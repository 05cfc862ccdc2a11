package standin.loader;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import traben.entity_model_features.EMFAnimationApi;

/**
 * The example: starts the mod the way the loader named by the first argument does ({@code fabric},
 * the default, or {@code neoforge}), then prints what each of the mod's jobs produced.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        boolean neoForge = args.length > 0 && args[0].equals("neoforge");
        if (neoForge) {
            Loaders.startNeoForge();
        } else {
            Loaders.startFabric();
        }
        System.out.println("== Started the mod the " + (neoForge ? "NeoForge" : "Fabric") + " way");
        System.out.println("EMF variables: " + EMFAnimationApi.getRegisteredVariables());
        Path config = FabricLoader.getInstance().getConfigDir().resolve("entity_player_compat-client.toml");
        System.out.println("Config file " + config + ":\n" + Files.readString(config).strip());
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.reloadResourcePacks();
        minecraft.joinWorld();
        minecraft.disconnect();
    }
}
