/*
 * Holds the mod identifier and a shared logger; the class cannot be instantiated.
 */
package com.priraro;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public final class PriraRo {
	public static final String MOD_ID = "entity_player_compat";
	public static final Logger LOGGER = LogUtils.getLogger();

	private PriraRo() {
	}
}
