/*
 * Registers the config spec as a CLIENT config under the mod id entity_player_compat through Forge
 * Config API Port, and uses NeoForge's generic ConfigurationScreen as the mod's config screen.
 */
package com.priraro.fabric;

import com.priraro.config.PriraRoConfigSpec;

import fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry;
import fuzs.forgeconfigapiport.fabric.api.v5.client.ConfigScreenFactoryRegistry;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

final class FabricConfig {
	private FabricConfig() {
	}

	static void register() {
		ConfigRegistry.INSTANCE.register("entity_player_compat", ModConfig.Type.CLIENT, PriraRoConfigSpec.SPEC);
		ConfigScreenFactoryRegistry.INSTANCE.register("entity_player_compat", ConfigurationScreen::new);
	}
}
