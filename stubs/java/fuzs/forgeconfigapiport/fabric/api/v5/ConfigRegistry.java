package fuzs.forgeconfigapiport.fabric.api.v5;

import net.fabricmc.loader.api.FabricLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for Forge Config API Port's registry: opens a mod's config in Fabric's config directory. */
public final class ConfigRegistry {
    public static final ConfigRegistry INSTANCE = new ConfigRegistry();

    private ConfigRegistry() {
    }

    public void register(String modId, ModConfig.Type type, ModConfigSpec spec) {
        ModConfig.open(modId, type, spec, FabricLoader.getInstance().getConfigDir());
    }
}
