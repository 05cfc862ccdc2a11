package fuzs.forgeconfigapiport.fabric.api.v5.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.client.gui.screens.Screen;

/** Stand-in for Forge Config API Port's config screen registry. */
public final class ConfigScreenFactoryRegistry {
    public static final ConfigScreenFactoryRegistry INSTANCE = new ConfigScreenFactoryRegistry();
    private final Map<String, BiFunction<String, Screen, Screen>> factories = new HashMap<>();

    private ConfigScreenFactoryRegistry() {
    }

    public void register(String modId, BiFunction<String, Screen, Screen> factory) {
        factories.put(modId, factory);
    }
}
