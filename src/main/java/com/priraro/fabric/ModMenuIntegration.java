/*
 * Registers the config screen with Mod Menu, supplying a factory that yields no screen when
 * FabricPriraRo.CONFIGURABLE is false.
 */
package com.priraro.fabric;

import com.priraro.config.PriraRoConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ModMenuIntegration implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return FabricPriraRo.CONFIGURABLE ? PriraRoConfigScreen::new : parent -> null;
	}
}
