/*
 * Fabric client entry point: it registers the config only when forgeconfigapiport is loaded, calls
 * EMFCompat.init, and on each disconnect clears EMFCompat's cache on the client thread through
 * client.execute.
 */
package com.priraro.fabric;

import com.priraro.compat.EMFCompat;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricPriraRo implements ClientModInitializer {
	static final boolean CONFIGURABLE = FabricLoader.getInstance().isModLoaded("forgeconfigapiport");

	@Override
	public void onInitializeClient() {
		if (CONFIGURABLE) {
			FabricConfig.register();
		}
		EMFCompat.init();
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(EMFCompat::clearCache));
	}
}
